/*
 * Glide listener for the finished-artwork image: once that image is ready it hides the activity's
 * painting board and recycles it, so only the loaded picture stays visible, while a failed load
 * changes nothing.
 */
package com.norsalix.art.activity;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideImageListener implements RequestListener {

  public final PaintingTaskActivity activity;

  public GlideImageListener(PaintingTaskActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    // 完成图加载后隐藏并回收涂色板
    this.activity.taskView.setVisibility(View.GONE);
    this.activity.taskView.recycle();
    // Returning false lets Glide go on and set the image into the target view itself.
    return false;
  }

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
    // False keeps Glide's own failure handling, and the painting board stays visible.
    return false;
  }
}
