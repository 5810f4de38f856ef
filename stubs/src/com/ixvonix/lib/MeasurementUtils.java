/* Stand-in: Play services measurement utilities (internals, not served) that AdvertisingIdHelper and BundleDataTask
   (copies) use: the MD5 digest, the runtime, and sending bytes back to a result receiver. */
package com.ixvonix.lib;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MeasurementUtils {
    public final AppContext core;

    public MeasurementUtils(AppContext core) {
        this.core = core;
    }

    /** An MD5 digest, or null when the platform has none. */
    public static MessageDigest getMessageDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public void sendByteArray(zzs receiver, byte[] bytes) {
        Bundle result = new Bundle();
        result.putByteArray("bytes", bytes);
        try {
            receiver.deliver(result);
        } catch (RemoteException e) {
            core.getLogger().error.log("Error returning byte array to wrapper", e);
        }
    }
}
