package cn.solnedex.presenter.balance.rechargeRecord;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Requests recharge records; params and body are sent as separate maps.
 */
public interface BalanceRechargeRecordPresenter extends BasePresenter {
    void balanceRechargeRecord(Map<String,Object> params,Map<String,Object> body);
}
