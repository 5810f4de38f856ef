/* Stand-in: AppLovin SDK public AppLovinAd (not served). */
package com.applovin.sdk;

public interface AppLovinAd {}
