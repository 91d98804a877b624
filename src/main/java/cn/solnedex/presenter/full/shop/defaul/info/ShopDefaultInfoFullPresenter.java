/*
 * Declares the details request, taking a parameter map the implementation signs before sending.
 */
package cn.solnedex.presenter.full.shop.defaul.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface ShopDefaultInfoFullPresenter extends BasePresenter {
    void shopDefaultInfoFull(Map<String, Object> params);
}
