/*
 * Releases one ad for an AdController: run removes the key from owner.activeAds under
 * AdController.LOCK, destroys the target according to its ad type, removes the key from cache only
 * if a type matched, and then posts to AdController.handler a call to the listener stored under
 * key.hashCode(), if its weak reference is still alive.
 */
package com.ixvonix.lib;

import android.os.Handler;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdDestroyTask implements Runnable {

  public final AdController owner;
  public final String key;
  public final Object target;
  public final Map cache;

  public AdDestroyTask(AdController owner, String key, Object target,
      Map cache) {
    this.owner = owner;
    this.key = key;
    this.target = target;
    this.cache = cache;
  }

  @Override
  public void run() {
    // The key leaves activeAds first, even for a null target, so it stops counting as active
    // whatever happens below.
    synchronized (AdController.LOCK) {
      owner.activeAds.remove(key);
    }
    if (target != null) {
      boolean destroyed = false;
      if (target instanceof AdView) {
        ((AdView) target).destroy();
        destroyed = true;
      } else if (target instanceof NativeBannerAd) {
        ((NativeBannerAd) target).destroy();
        destroyed = true;
      } else if (target instanceof UnifiedNativeAd) {
        ((UnifiedNativeAd) target).destroy();
        destroyed = true;
      } else if (target instanceof NativeContentAd) {
        ((NativeContentAd) target).destroy();
        destroyed = true;
      } else if (target instanceof NativeAppInstallAd) {
        ((NativeAppInstallAd) target).destroy();
        destroyed = true;
      } else if (target instanceof InterstitialAd) {
        // nothing to destroy, still counts as released
        destroyed = true;
      } else if (target instanceof AdWrapper) {
        ((AdWrapper) target).ad.destroy();
        destroyed = true;
      }

      // A target of an unknown type leaves destroyed false, so its cache entry is kept; a null
      // cache skips removal.
      if (destroyed && cache != null) {
        cache.remove(key);
      }
    }

    Handler handler = AdController.handler;
    // Without a handler no listener is told; otherwise the listener lookup runs later on the
    // handler's thread.
    if (handler != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          WeakReference<AdController.DestroyListener> reference =
              owner.listeners.get(key.hashCode());
          AdController.DestroyListener listener;
          if (reference != null) {
            listener = reference.get();
          } else {
            listener = null;
          }
          if (listener != null) {
            listener.onDestroyed(key, target);
          }
        }
      });
    }
  }
}
