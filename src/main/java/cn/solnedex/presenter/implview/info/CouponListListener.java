package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.CouponListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CouponListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CouponListListener extends BaseListener {
    void getData(CouponListModel couponListModel);
}
