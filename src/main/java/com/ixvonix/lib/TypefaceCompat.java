/*
 * Builds Typeface objects from font resources through a version-specific implementation chosen
 * once when the class loads. Non-null results are kept in a 16-entry LRU cache keyed by resource
 * package, id and style. Font-file families go straight to that implementation. Provider families
 * first try a named system family, then FontFetcher: its own cache, a fetch on the calling thread,
 * a fetch on its executor bounded by a timeout, or an asynchronous fetch whose concurrent requests
 * for the same key share one task.
 */
package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.collection.LruCache;
import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.ProviderResourceEntry;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.SelfDestructiveThread.ReplyCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressLint("NewApi")
public class TypefaceCompat {
    /**
     * Set once by the static initializer below and used by every create call.
     */
    public static TypefaceApi sImpl;
    /**
     * Holds at most 16 typefaces; keys come from createResourceCacheKey.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    static {
        // Checked from the newest level down. Below 26, the API 24 implementation is used only
        // when its reflective method was found; e.g. on API 25 with a null method a warning is
        // logged and the base implementation is used.
        if (Build.VERSION.SDK_INT >= 29) {
            sImpl = new TypefaceApi29();
        } else if (Build.VERSION.SDK_INT >= 28) {
            sImpl = new TypefaceApi28();
        } else if (Build.VERSION.SDK_INT >= 26) {
            sImpl = new TypefaceApi26();
        } else {
            boolean api24Available = false;
            if (Build.VERSION.SDK_INT >= 24) {
                Method method = TypefaceApi24.privateMethod;
                if (method == null) {
                    Log.w("TypefaceCompatApi24Impl",
                            "Unable to collect necessary private methods.Fallback to legacy implementation.");
                }
                api24Available = method != null;
            }
            if (api24Available) {
                sImpl = new TypefaceApi24();
            } else {
                sImpl = new TypefaceApiBase();
            }
        }
    }

    public static Typeface createFromFontInfo(Context context, Resources resources, int i, String str, int i2) {
        // Only a non-null result is cached, so a failed load is tried again on the next call.
        Typeface d = sImpl.createFromResource(context, resources, i, str, i2);
        if (d != null) {
            typefaceCache.put(createResourceCacheKey(resources, i, i2), d);
        }
        return d;
    }

    public static String createResourceCacheKey(Resources resources, int i, int i2) {
        // Example: id 100 with style 1 in package "p" gives "p-100-1", so each style of a resource
        // is cached separately.
        return resources.getResourcePackageName(i) + "-" + i + "-" + i2;
    }

    public static Typeface createFromFontFamily(Context context, FamilyResourceEntry familyEntry, Resources resources, int i, int i2, ResourcesCompat.FontCallback fontCallback, Handler handler, boolean z) {
        Typeface typeface;
        if (familyEntry instanceof ProviderResourceEntry) {
            ProviderResourceEntry providerEntry = (ProviderResourceEntry) familyEntry;
            String str = providerEntry.getSystemFontFamilyName();
            typeface = null;
            Typeface create;
            // A blank name skips the system lookup; a result equal to the default typeface counts
            // as no match.
            if (str != null && !str.isEmpty()) {
                create = Typeface.create(str, 0);
                Typeface create2 = Typeface.create(Typeface.DEFAULT, 0);
                if (create == null || create.equals(create2)) {
                    create = null;
                }
            } else {
                create = null;
            }
            // A matched system family is handed to the callback and returned without entering
            // typefaceCache.
            if (create != null) {
                if (fontCallback != null) {
                    fontCallback.callbackSuccessAsync(create, handler);
                }
                return create;
            }
            // When z is set, the entry's fetch strategy decides (0 means blocking) and its timeout
            // applies. Otherwise the call blocks only when no callback was given, and -1 stands
            // for waiting without limit.
            boolean blocking = z ? providerEntry.getFetchStrategy() == 0 : fontCallback == null;
            int timeout;
            if (z) {
                timeout = providerEntry.getTimeout();
            } else {
                timeout = -1;
            }
            Handler callbackHandler = ResourcesCompat.FontCallback.getHandler(handler);
            FontCallbackHolder holder = new FontCallbackHolder(fontCallback);
            FontRequest request = providerEntry.getRequest();
            HandlerCallback callbackWithHandler = new HandlerCallback(holder, callbackHandler);
            if (blocking) {
                LruCache<String, Typeface> lruCache = FontFetcher.cache;
                // FontFetcher's key is the request identifier plus style, separate from the
                // resource key used by typefaceCache.
                String str2 = request.getIdentifier() + "-" + i2;
                Typeface typeface2 = FontFetcher.cache.get(str2);
                if (typeface2 != null) {
                    callbackHandler.post(new TypefaceReadyRunnable(callbackWithHandler, holder, typeface2));
                    typeface = typeface2;
                } else if (timeout == -1) {
                    FontFetcher.Result result = FontFetcher.fetch(str2, context, request, i2);
                    callbackWithHandler.onResult(result);
                    typeface = result.typeface;
                } else {
                    // The fetch runs on FontFetcher's executor while this thread waits at most
                    // timeout ms. A timeout becomes an InterruptedException so it shares the catch
                    // below, which posts a failure with reason -3 and leaves typeface null. An
                    // ExecutionException escapes as a RuntimeException.
                    TimedFetchTask timedFetchTask = new TimedFetchTask(str2, context, request, i2);
                    try {
                        Future submit = FontFetcher.executor.submit(timedFetchTask);
                        Object value;
                        try {
                            value = submit.get((long) timeout, TimeUnit.MILLISECONDS);
                        } catch (ExecutionException e) {
                            throw new RuntimeException(e);
                        } catch (InterruptedException e) {
                            throw e;
                        } catch (TimeoutException e) {
                            throw new InterruptedException("timeout");
                        }
                        FontFetcher.Result result = (FontFetcher.Result) value;
                        callbackWithHandler.onResult(result);
                        typeface = result.typeface;
                    } catch (InterruptedException unused) {
                        callbackWithHandler.handler.post(new FetchFailedRunnable(callbackWithHandler, callbackWithHandler.callback, -3));
                    }
                }
            } else {
                LruCache<String, Typeface> lruCache2 = FontFetcher.cache;
                String str3 = request.getIdentifier() + "-" + i2;
                Typeface typeface2 = FontFetcher.cache.get(str3);
                if (typeface2 != null) {
                    callbackHandler.post(new TypefaceReadyRunnable(callbackWithHandler, holder, typeface2));
                    typeface = typeface2;
                } else {
                    // On a non-blocking cache miss the result arrives later through the callback,
                    // so this path returns null.
                    PendingReply pendingReply = new PendingReply(callbackWithHandler);
                    // The pendingReplies check and insert share one lock, so only the first caller
                    // for a key starts a fetch.
                    synchronized (FontFetcher.lock) {
                        ArrayList<ReplyCallback<FontFetcher.Result>> arrayList = FontFetcher.pendingReplies.get(str3);
                        if (arrayList != null) {
                            // A fetch for this key is already running; its reply will be delivered to this callback too.
                            arrayList.add(pendingReply);
                            return null;
                        }
                        ArrayList<ReplyCallback<FontFetcher.Result>> arrayList2 = new ArrayList<>();
                        arrayList2.add(pendingReply);
                        FontFetcher.pendingReplies.put(str3, arrayList2);
                    }
                    FetchTask fetchTask = new FetchTask(str3, context, request, i2);
                    Executor executor = FontFetcher.executor;
                    FetchReply fetchReply = new FetchReply(str3);
                    Looper myLooper = Looper.myLooper();
                    // Replies go to a handler on the current thread's looper, or on the main
                    // looper when the thread has none.
                    executor.execute(new CallableTask<>(myLooper == null ? new Handler(Looper.getMainLooper()) : new Handler(), fetchTask, fetchReply));
                }
            }
        } else {
            // A font-file family is loaded synchronously, and success, or failure with reason -3,
            // is posted to the callback.
            Typeface a2 = sImpl.createFromFiles(context, (FontFamilyFilesResourceEntry) familyEntry, resources, i2);
            if (fontCallback != null) {
                if (a2 != null) {
                    fontCallback.callbackSuccessAsync(a2, handler);
                } else {
                    fontCallback.callbackFailAsync(-3, handler);
                }
            }
            typeface = a2;
        }
        // Null results from the timed-out or asynchronous paths are not cached.
        if (typeface != null) {
            typefaceCache.put(createResourceCacheKey(resources, i, i2), typeface);
        }
        return typeface;
    }

    /**
     * Wraps a ResourcesCompat.FontCallback so it can be passed where a
     * FontsContractCompat.FontRequestCallback is expected.
     */
    public static class FontCallbackHolder extends FontsContractCompat.FontRequestCallback {
        /**
         * May be null when the caller gave no callback.
         */
        public ResourcesCompat.FontCallback callback;

        public FontCallbackHolder(ResourcesCompat.FontCallback fontCallback) {
            this.callback = fontCallback;
        }
    }
}
