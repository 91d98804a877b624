package cn.solnedex.presenter.integral;

import cn.solnedex.model.info.IntegralListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * IntegralListImple calls getData on the main thread after onRequestFinish.
 */
public interface IntegralListListener extends BaseListener {
    void getData(IntegralListModel integralListModel);
}
