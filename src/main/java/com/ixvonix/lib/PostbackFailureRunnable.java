/*
 * Passes a postback failure, with the stored URL and error code, to an AppLovinPostbackListener.
 * Any Throwable from the listener, errors included, is caught and logged with both values, so
 * nothing escapes run.
 */
package com.ixvonix.lib;

import com.applovin.sdk.AppLovinPostbackListener;

public final class PostbackFailureRunnable implements Runnable
{
    public final AppLovinPostbackListener listener;
    public final String url;
    public final int errorCode;
    
    public PostbackFailureRunnable(final AppLovinPostbackListener listener, final String url, final int errorCode) {
        this.listener = listener;
        this.url = url;
        this.errorCode = errorCode;
    }
    
    @Override
    public void run() {
        try {
            this.listener.onPostbackFailure(this.url, this.errorCode);
        }
        catch (Throwable t) {
            SdkLogger.logError("ListenerCallbackInvoker", "Unable to notify AppLovinPostbackListener about postback URL (" + this.url + ") failing to execute with error code (" + this.errorCode + "):", t);
        }
    }
}
