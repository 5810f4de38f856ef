/* Stand-in for SmartRefreshLayout's RefreshLayout (see SmartRefreshLayout): the called members. */
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);
}
