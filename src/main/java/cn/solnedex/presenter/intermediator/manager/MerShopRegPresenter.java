/*
 * A presenter contract with a single call, merShopReg, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 商户进件
 */
public interface MerShopRegPresenter extends BasePresenter {
    void merShopReg(Map<String, Object> params);
}
