/*
 * Entry point a view calls to load a coupon page, given page and page size as strings.
 */
package cn.solnedex.presenter.coupon.list;

import cn.solnedex.presenter.BasePresenter;

public interface CouponListPresenter  extends BasePresenter {

    void couponList(String page, String pageSize);
}
