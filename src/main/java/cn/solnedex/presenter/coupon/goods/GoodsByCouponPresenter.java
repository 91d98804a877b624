/*
 * Entry point a view calls to start a goods-by-coupon request with a parameter map.
 */
package cn.solnedex.presenter.coupon.goods;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface GoodsByCouponPresenter extends BasePresenter {

    void goodsByCoupon(Map<String, Object> map);
}
