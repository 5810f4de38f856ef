/*
 * Supplies the device advertising id and its limit-ad-tracking flag, read through
 * AdvertisingIdClient and kept in fields until an expiry time taken from configuration.
 * getAdvertisingIdIfAllowed checks a consent flag and ad-storage consent, then delegates to
 * fetchAdvertisingId, which returns the stored pair or refreshes it. getMd5AdvertisingId hashes
 * whatever id fetchAdvertisingId returns, so it shares the same cache.
 */
package com.ixvonix.lib;

import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.measurement.zzlc;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public final class AdvertisingIdHelper extends ServiceComponent {

    public String advertisingId;
    public boolean limitAdTracking;
    /**
     * Time from host.clock after which the stored id is fetched again.
     */
    public long advertisingIdExpireTime;

    public AdvertisingIdHelper(MeasurementService service) {
        super(service);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final Pair<String, Boolean> getAdvertisingIdIfAllowed(String appInstanceId, ConsentSettings consent) {
        zzlc.zzb();
        // When the consent-check flag is on and ad storage is not granted, an empty id with
        // tracking not limited is returned, and the cache is left untouched.
        if (host.config.getBoolean(null, FlagRegistry.AD_ID_CONSENT_CHECK) && !consent.isAdStorageGranted()) {
            return new Pair<>("", false);
        }
        return fetchAdvertisingId(appInstanceId);
    }

    /**
     * Get AdvertisingId, cached until its expire time has passed.
     */
    @Deprecated
    public final Pair<String, Boolean> fetchAdvertisingId(String appInstanceId) {
        checkInitialized();
        long nowMs = host.clock.now();
        if (advertisingId != null && nowMs < advertisingIdExpireTime) {
            return new Pair<>(advertisingId, limitAdTracking);
        }
        // The expiry is set before the lookup, so with a cache time of 60000 ms every call in the
        // next minute returns the stored pair, even when this lookup throws and stores an empty
        // id.
        advertisingIdExpireTime = nowMs + host.config.getLong(appInstanceId, FlagRegistry.AD_ID_CACHE_TIME);
        AdvertisingIdClient.setShouldSkipGmsCoreVersionCheck(true);
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(host.context);
            if (adInfo != null) {
                advertisingId = adInfo.getId();
                limitAdTracking = adInfo.isLimitAdTrackingEnabled();
            }
            // A null adInfo keeps the previous id and limitAdTracking value; only an id that is
            // still null becomes empty.
            if (advertisingId == null) {
                advertisingId = "";
            }
        } catch (Exception e) {
            host.getLogger().error.log("Unable to get advertising id", e);
            advertisingId = "";
        }
        // The catch block lets execution reach this reset, so the version-check skip is on only
        // during the lookup.
        AdvertisingIdClient.setShouldSkipGmsCoreVersionCheck(false);
        return new Pair<>(advertisingId, limitAdTracking);
    }

    /**
     * @param appInstanceId
     * @return the digest of the advertising id as a 32 character hexadecimal string, or null when no digest is available
     */
    @Deprecated
    public final String getMd5AdvertisingId(String appInstanceId) {
        checkInitialized();
        String advertisingId = fetchAdvertisingId(appInstanceId).first;
        MessageDigest messageDigest = MeasurementUtils.getMessageDigest();
        if (messageDigest == null) {
            return null;
        }
        // A signum of 1 makes BigInteger read the digest as unsigned, and %032X zero-pads to at
        // least 32 uppercase hex digits, so a digest starting with a 0x00 byte keeps its leading
        // zeros.
        return String.format(Locale.US, "%032X", new BigInteger(1, messageDigest.digest(advertisingId.getBytes())));
    }
}
