/*
 * Hides the empty view, shows loading, and reloads page 1 through the fragment's existing
 * OtherApkItemsViewModel, whose observer then updates the list.
 */
package com.ixvonix.lib

import android.view.View

/** The retry button of the empty list: shows the loading view and loads the list again. */
class NoDataButtonClickListener(private val fragment: PaintingTaskListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.emptyView.visibility = View.GONE
        fragment.loadingView.visibility = View.VISIBLE
        OtherApkItemsViewModel.of(fragment).refresh()
    }
}
