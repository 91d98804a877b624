/*
 * couponList takes page and size as separate ints, with the other parameters in the map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 优惠券列表
 */
public interface CouponListPresenter extends BasePresenter {
    void couponList(int page, int size, Map<String, Object> map);
}
