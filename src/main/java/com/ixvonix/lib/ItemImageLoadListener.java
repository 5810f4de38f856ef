/*
 * Glide request listener tied to one grid view holder: once the image is ready it hides that
 * holder's loading view, and on failure it leaves the view as it is.
 */
package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norsalix.art.view.ItemLoadingView;

/** Hides the loading view once the image is ready */
public final class ItemImageLoadListener implements RequestListener {
    public final GridPreloadAdapter.TaskViewHolder holder;

    public ItemImageLoadListener(GridPreloadAdapter.TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
            boolean isFirstResource) {
        // The cast throws ClassCastException if the resource is not a Drawable.
        resource = (Drawable) resource;
        ItemLoadingView loadingView = holder.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Returning false lets Glide go on to put the resource into the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // False lets Glide hand the failure on to the target as usual.
        return false;
    }

}
