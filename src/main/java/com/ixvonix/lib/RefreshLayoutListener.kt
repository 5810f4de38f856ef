/*
 * Looks up the fragment's OtherApkItemsViewModel on each pull and asks it to reload; the layout
 * passed in is unused here.
 */
package com.ixvonix.lib

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** Pull to refresh: loads the list again from its first page. */
class RefreshLayoutListener(private val fragment: PaintingTaskListFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) = OtherApkItemsViewModel.of(fragment).refresh()
}
