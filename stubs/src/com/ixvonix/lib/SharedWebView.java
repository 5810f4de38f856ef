/* Stand-in: AppLovin SDK shared pre-warmed WebView holder (internals, not served) that WebViewRecoveryClient (a copy) resets. */
package com.ixvonix.lib;

import android.webkit.WebView;

public final class SharedWebView {
    public static WebView webView;

    public static void create() {}
}
