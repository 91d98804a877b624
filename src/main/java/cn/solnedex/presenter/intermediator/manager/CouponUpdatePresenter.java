/*
 * A presenter contract with a single call, couponUpdate, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 更新优惠券
 */
public interface CouponUpdatePresenter extends BasePresenter {
    void couponUpdate(Map<String, Object> params);
}
