/* Stand-in: legacy AdMob mediation banner adapter (not served), the type BannerAdListener (a copy) names. */
package com.google.ads.mediation;

public interface MediationBannerAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {}
