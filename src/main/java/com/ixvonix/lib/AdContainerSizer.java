/*
 * One-shot pre-draw listener that makes the ad container as tall as its parent is wide. On the ad
 * view's first pre-draw it unregisters itself and then resizes the container.
 */
package com.ixvonix.lib;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * 继承 ViewTreeObserver.OnPreDrawListener 是为了在 ViewTreeObserver 通知预绘制回调函数的时候，修改 ADContainer 的尺寸。
 */
public class AdContainerSizer implements ViewTreeObserver.OnPreDrawListener {
  public final MaxNativeAdView adView;
  public final ViewGroup container;

  public AdContainerSizer(MaxNativeAdView adView, ViewGroup container) {
    this.adView = adView;
    this.container = container;
  }

  @Override
  public boolean onPreDraw() {
    // Removed first so the resize happens only once instead of on every pre-draw pass.
    adView.getViewTreeObserver().removeOnPreDrawListener(this);
    final View adContianer = this.container;
    // The cast requires the container's layout params to be LinearLayout params. Returning true
    // lets the current draw pass go ahead.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adContianer.getLayoutParams();
    layoutParams.height = ((View) adContianer.getParent()).getWidth();
    adContianer.setLayoutParams(layoutParams);
    return true;
  }

}
