/* Stand-in: AppLovin MAX adapter parameters (not served); RewardedAdLoadTask (a copy) only passes them on. */
package com.applovin.mediation.adapter.parameters;

/**
 * Empty; MAX's gives the third-party placement id and bid response.
 */
public interface MaxAdapterResponseParameters {}
