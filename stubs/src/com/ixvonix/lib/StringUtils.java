/* Stand-in: AppLovin SDK string/network helper (internals, not served) that CleartextTrafficConfig (a copy) calls:
   the platform's network security policy for one host, or for all when the host is null. */
package com.ixvonix.lib;

import android.security.NetworkSecurityPolicy;

public final class StringUtils {
    public static boolean isCleartextPermitted(String host) {
        NetworkSecurityPolicy policy = NetworkSecurityPolicy.getInstance();
        return host == null ? policy.isCleartextTrafficPermitted() : policy.isCleartextTrafficPermitted(host);
    }
}
