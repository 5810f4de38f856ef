/*
 * Looks up the fragment's OtherApkItemsViewModel on each gesture and asks it for the next page;
 * the layout passed in is unused here.
 */
package com.ixvonix.lib

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/** Scrolling past the end: loads the list's next page. */
class RefreshLayoutCallback(private val fragment: PaintingTaskListFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) = OtherApkItemsViewModel.of(fragment).loadMore()
}
