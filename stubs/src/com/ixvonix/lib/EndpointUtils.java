/* Stand-in: AppLovin SDK endpoint helper (internals, not served) that JsonPostTask (a copy) calls: the endpoints
   and query parameters are the settings the SDK was given; without an endpoint setting the URL is null. */
package com.ixvonix.lib;

import java.util.HashMap;
import java.util.Map;

public final class EndpointUtils {
    public static String endpointUrl(String path, AppEnvironment environment) {
        return join(environment.settings.get(StringKeys.API_ENDPOINT), path);
    }

    public static String backupEndpointUrl(String path, AppEnvironment environment) {
        return join(environment.settings.get(StringKeys.BACKUP_API_ENDPOINT), path);
    }

    public static Map<String, String> requestParameters(AppEnvironment environment) {
        return new HashMap<>(environment.requestParameters);
    }

    private static String join(Object base, String path) {
        return base == null ? null : base + path;
    }
}
