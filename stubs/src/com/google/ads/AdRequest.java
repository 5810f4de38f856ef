/* Stand-in: legacy AdMob com.google.ads.AdRequest (not served): the Gender that AdRequestConfig (a copy of MediationAdRequest) takes and the ErrorCode of BannerAdListener (a copy of MediationBannerListener). */
package com.google.ads;

public final class AdRequest {
    public enum Gender { UNKNOWN, MALE, FEMALE }

    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }
}
