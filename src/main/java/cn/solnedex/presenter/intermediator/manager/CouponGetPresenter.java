/*
 * A presenter contract with a single call, couponGet, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 领取优惠券
 */
public interface CouponGetPresenter extends BasePresenter {
    void couponGet(Map<String, Object> params);
}
