/* Stand-in: AppLovin SDK string check (internals, not served) that JsonPostTask (a copy) calls: a valid string is
   one with text. */
package com.ixvonix.lib;

import android.text.TextUtils;

public final class TextChecks {
    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text);
    }
}
