/* Stand-in: AppLovin SDK string keys (internals, not served) that DialogController (a copy) looks up, and
   the setting keys JsonPostTask (a copy) and EndpointUtils read. */
package com.ixvonix.lib;

public final class StringKeys {
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String POSITIVE_BUTTON = "positive_button";
    public static final String NEGATIVE_BUTTON = "negative_button";
    public static final String POST_REQUEST_OPTION = "post_request_option";
    public static final String DISPATCH_SETTING_PRIMARY = "dispatch_setting_primary";
    public static final String DISPATCH_SETTING_SECONDARY = "dispatch_setting_secondary";
    public static final String INCLUDE_CUID = "include_cuid";
    public static final String INCLUDE_COMPASS_RANDOM_TOKEN = "include_compass_random_token";
    public static final String INCLUDE_APPLOVIN_RANDOM_TOKEN = "include_applovin_random_token";
    public static final String API_ENDPOINT = "api_endpoint";
    public static final String BACKUP_API_ENDPOINT = "backup_api_endpoint";
}
