/*
 * Callbacks for the receiptor list request, adding getData for the successful result.
 */
package cn.solnedex.presenter.receiptor.list;

import cn.solnedex.model.receiptor.ReceiptorListModel;
import cn.solnedex.presenter.BaseListener;

public interface ReceiptorListListener extends BaseListener {
    void getData(ReceiptorListModel receiptorListModel);
}
