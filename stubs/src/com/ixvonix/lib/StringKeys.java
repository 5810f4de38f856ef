/* Stand-in: AppLovin SDK string keys (internals, not served) that DialogController (a copy) looks up. */
package com.ixvonix.lib;

public final class StringKeys {
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String POSITIVE_BUTTON = "positive_button";
    public static final String NEGATIVE_BUTTON = "negative_button";
}
