/* Stand-in for AppLovin MAX's MaxAdViewAdListener (the SDK is not served): a banner's listener. */
package com.applovin.mediation;

/**
 * MAX's adds onAdExpanded and onAdCollapsed; nothing here.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
}
