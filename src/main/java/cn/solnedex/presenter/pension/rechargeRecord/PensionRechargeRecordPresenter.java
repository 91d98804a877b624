/*
 * Declares the one pensionRechargeRecord call, which takes a parameter map, on top of
 * BasePresenter.
 */
package cn.solnedex.presenter.pension.rechargeRecord;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface PensionRechargeRecordPresenter extends BasePresenter {
    //查询充值记录
    void pensionRechargeRecord(Map<String, Object> map);
}
