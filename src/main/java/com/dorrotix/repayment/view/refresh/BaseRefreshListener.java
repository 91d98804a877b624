package com.dorrotix.repayment.view.refresh;

/**
 * Callbacks of AkkPullToRefreshLayout: refresh() when the list is pulled down past the header,
 * loadMore() when it is pulled up past the footer. The layout keeps showing the header or footer
 * until finishRefresh() / finishLoadMore() is called.
 */
public abstract class BaseRefreshListener {

    public abstract void refresh();

    public abstract void loadMore();
}
