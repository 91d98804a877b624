/*
 * Declares one presenter call that submits an account recharge from a key-value map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 账户充值
 */

public interface AccountRechargePresenter extends BasePresenter {

    void recharge(Map<String, Object> map);

}
