/*
 * Bundles the four arguments for ContentLoader.load so that the load can be submitted later, for
 * example to an executor. call returns whatever load returns and lets its exceptions propagate to
 * the caller.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public class ContentLoadCallable implements Callable {

    public final String key;
    public final Context context;
    public final FontRequest config;
    public final int mode;

    public ContentLoadCallable(String key, Context context, FontRequest config, int mode) {
        this.key = key;
        this.context = context;
        this.config = config;
        this.mode = mode;
    }

    @Override
    public Object call() throws Exception {
        return ContentLoader.load(key, context, config, mode);
    }

}
