/* Stand-in: legacy AdMob com.google.ads.AdRequest (not served): the Gender that AdRequestConfig (a copy of MediationAdRequest) takes. */
package com.google.ads;

public final class AdRequest {
    public enum Gender { UNKNOWN, MALE, FEMALE }
}
