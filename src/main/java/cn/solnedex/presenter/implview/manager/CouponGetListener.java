package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.CouponGetModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CouponGetModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CouponGetListener extends BaseListener {
    void getData(CouponGetModel couponGetModel);
}
