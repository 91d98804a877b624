/*
 * Declares the list request, taking a parameter map that gets signed before sending.
 */
package cn.solnedex.presenter.full.shop.list;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface ShopListFullPresenter extends BasePresenter {
    void shopListFull(Map<String, Object> params);
}
