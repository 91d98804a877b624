// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x refresh listener, usable where
// the served 2.x kernel takes its own listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    /** The 2.x kernel calls this with the 1.x SmartRefreshLayout, itself a 1.x RefreshLayout. */
    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
