/*
 * Callback for the pension exchange; getData receives the PensionExchangeModel after
 * onRequestFinish.
 */
package cn.solnedex.presenter.pension.exchange;

import cn.solnedex.model.pension.PensionExchangeModel;
import cn.solnedex.presenter.BaseListener;

public interface PensionExchangeListener extends BaseListener {

    void getData(PensionExchangeModel t);
}
