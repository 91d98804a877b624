/*
 * Callback that receives one page of coupons as a CouponListProviderModel after the request
 * finishes.
 */
package cn.solnedex.presenter.coupon.list;

import cn.solnedex.model.coupon.CouponListProviderModel;
import cn.solnedex.presenter.BaseListener;

public interface CouponListListener extends BaseListener {

    public void getData(CouponListProviderModel list);
}
