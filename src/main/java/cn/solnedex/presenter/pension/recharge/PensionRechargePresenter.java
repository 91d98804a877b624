/*
 * Contract for starting a pension recharge with its parameters supplied as a map.
 */
package cn.solnedex.presenter.pension.recharge;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface PensionRechargePresenter extends BasePresenter {

    void pensionRecharge(Map<String, Object> map);
}
