/*
 * Entry point for a tax lookup; the map is sent as the request parameters.
 */
package cn.solnedex.presenter.account.findTax;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * 寻找税金
 */
public interface FindTaxPresenter extends BasePresenter{
    void findTax(Map<String, Object> maps);
}
