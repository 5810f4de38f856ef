/*
 * When the shared WebView's renderer dies, the client destroys that WebView, clears
 * SharedWebView.webView and recreates it on the UI thread; returning true for every view tells
 * WebView the app has handled the loss.
 */
package com.ixvonix.lib;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Handler for onRenderProcessGone
 */
public final class WebViewRecoveryClient extends WebViewClient {

  @Override
  public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    if (view == SharedWebView.webView) {
      SharedWebView.webView.destroy();
      SharedWebView.webView = null;
      AppLovinSdkUtils.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              SharedWebView.create();
            }
          });
    }
    return true;
  }
}
