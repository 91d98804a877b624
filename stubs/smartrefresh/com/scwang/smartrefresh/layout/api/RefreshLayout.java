// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x RefreshLayout type, a 2.x
// RefreshLayout (finishRefresh, finishLoadMore, ... come from the served 2.x kernel).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
