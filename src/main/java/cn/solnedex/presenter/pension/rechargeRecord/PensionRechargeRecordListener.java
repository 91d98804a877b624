/*
 * Callback contract for recharge-record queries: the BaseListener callbacks plus getData for the
 * PensionRechargeRecordModel result.
 */
package cn.solnedex.presenter.pension.rechargeRecord;

import cn.solnedex.model.pension.PensionRechargeRecordModel;
import cn.solnedex.presenter.BaseListener;

public interface PensionRechargeRecordListener extends BaseListener {
    void getData(PensionRechargeRecordModel data);
}
