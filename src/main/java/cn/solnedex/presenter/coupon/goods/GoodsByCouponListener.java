/*
 * Callback that receives the GoodsByCouponModel reply once the goods-by-coupon request has
 * finished.
 */
package cn.solnedex.presenter.coupon.goods;

import cn.solnedex.model.coupon.GoodsByCouponModel;
import cn.solnedex.presenter.BaseListener;

public interface GoodsByCouponListener extends BaseListener {

    public void getData(GoodsByCouponModel list);
}
