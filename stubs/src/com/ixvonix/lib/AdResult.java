/* Stand-in: AppLovin MAX mediated-ad result type (internals, not served) that RemoteAdConfig (a copy) holds. */
package com.ixvonix.lib;

public class AdResult {}
