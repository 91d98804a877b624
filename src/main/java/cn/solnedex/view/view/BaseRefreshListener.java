package cn.solnedex.view.view;

/**
 * Callbacks of the app's PullToRefreshLayout (refresh() / loadMore()), the same as the repayment
 * module's.
 */
public abstract class BaseRefreshListener extends com.dorrotix.repayment.view.refresh.BaseRefreshListener {
}
