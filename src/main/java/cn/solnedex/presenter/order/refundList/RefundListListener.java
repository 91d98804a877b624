/*
 * Gets the RefundListModel from RefundListImple; start, finish and error come from BaseListener.
 */
package cn.solnedex.presenter.order.refundList;

import cn.solnedex.model.order.RefundListModel;
import cn.solnedex.presenter.BaseListener;

public interface RefundListListener extends BaseListener {
    void getData(RefundListModel refundListModel);
}
