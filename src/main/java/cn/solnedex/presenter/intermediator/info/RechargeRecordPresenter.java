/*
 * A one-method contract; rechargeRecord takes its request parameters in the getParams map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 充值记录
 */
public interface RechargeRecordPresenter extends BasePresenter {
    void rechargeRecord(Map<String, Object> getParams);
}
