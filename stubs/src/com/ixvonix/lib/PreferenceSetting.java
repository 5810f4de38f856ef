/* Stand-in: AppLovin SDK stored-setting key (internals, not served) that RequestCounter (a copy) names. */
package com.ixvonix.lib;

public final class PreferenceSetting<T> {
    public static final PreferenceSetting<String> REQUEST_TRACKER_COUNTER =
            new PreferenceSetting<>("com.applovin.sdk.request_tracker.counter", String.class);

    public final String key;
    public final Class<T> type;

    private PreferenceSetting(String key, Class<T> type) {
        this.key = key;
        this.type = type;
    }
}
