/*
 * Contract for submitting customer registration parameters as a key-value map.
 */
package cn.solnedex.presenter.account.register;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CustomerRegisterPresenter extends BasePresenter {
    void customerRegister(Map<String, Object> params);
}
