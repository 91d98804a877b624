package cn.solnedex.presenter.integral;

/**
 * The same callbacks as implview.info.IntegralListListener (getData(IntegralListModel) after
 * onRequestFinish), under the name the screens of this package implement.
 */
public interface IntegralListListener extends cn.solnedex.presenter.implview.info.IntegralListListener {
}
