package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.CouponUpdateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CouponUpdateModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CouponUpdateListener extends BaseListener {
    void getData(CouponUpdateModel couponUpdateModel);
}
