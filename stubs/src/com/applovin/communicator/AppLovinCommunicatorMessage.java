/* Stand-in: AppLovin SDK public AppLovinCommunicatorMessage (not served); CommunicatorActivity (a copy) only receives it. */
package com.applovin.communicator;

/**
 * Empty; AppLovin's message carries a topic and data.
 */
public class AppLovinCommunicatorMessage {}
