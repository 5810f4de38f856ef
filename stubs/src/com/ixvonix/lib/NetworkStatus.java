/* Stand-in: Google datatransport internal type (not served) that ServiceFactory (a copy, a Dagger provider
   factory) gets from its provider and passes on. */
package com.ixvonix.lib;

public class NetworkStatus {}
