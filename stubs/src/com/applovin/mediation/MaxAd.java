/* Stand-in for AppLovin MAX's MaxAd (the SDK is not served): a loaded ad, known by its unit id. */
package com.applovin.mediation;

/**
 * MAX's MaxAd also gives format, network and revenue.
 */
public interface MaxAd {
    String getAdUnitId();
}
