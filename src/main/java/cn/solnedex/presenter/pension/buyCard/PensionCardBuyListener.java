/*
 * Receives the PensionCardBuyModel on success; start, finish and error callbacks come from
 * BaseListener.
 */
package cn.solnedex.presenter.pension.buyCard;

import cn.solnedex.model.pension.PensionCardBuyModel;
import cn.solnedex.presenter.BaseListener;

public interface PensionCardBuyListener extends BaseListener {
    void getData(PensionCardBuyModel pensionCardBuyModel);
}
