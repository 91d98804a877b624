/*
 * Declares one presenter call that submits a refund application built from a key-value map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 退款申请
 */

public interface RefundApplyPresenter extends BasePresenter {

    void refundApply(Map<String, Object> map);

}
