// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x load-more listener, usable
// where the served 2.x kernel takes its own listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    /** The 2.x kernel calls this with the 1.x SmartRefreshLayout, itself a 1.x RefreshLayout. */
    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
