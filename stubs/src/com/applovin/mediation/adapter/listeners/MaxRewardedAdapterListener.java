/* Stand-in: AppLovin MAX adapter listener (not served); RewardedAdLoadTask (a copy) only passes it on. */
package com.applovin.mediation.adapter.listeners;

/**
 * Empty; MAX's declares the adapter's load, display and reward callbacks.
 */
public interface MaxRewardedAdapterListener {}
