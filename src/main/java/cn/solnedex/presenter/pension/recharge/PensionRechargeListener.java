/*
 * Callback for the pension recharge; getData receives the PensionRechargeModel on the main thread.
 */
package cn.solnedex.presenter.pension.recharge;

import cn.solnedex.model.pension.PensionRechargeModel;
import cn.solnedex.presenter.BaseListener;

public interface PensionRechargeListener extends BaseListener {

    void getData(PensionRechargeModel t);
}
