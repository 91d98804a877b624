/*
 * The call a screen makes to request the receiptor list with a ReceiptorListVo.
 */
package cn.solnedex.presenter.receiptor.list;

import cn.solnedex.model.receiptor.ReceiptorListVo;
import cn.solnedex.presenter.BasePresenter;

public interface ReceiptorListPresenter extends BasePresenter {
    void receiptorList(ReceiptorListVo receiptorListVo);
}
