/*
 * Presenter contract declaring one call that creates a receiptor order from a
 * ReceiptorOrderCreateVo.
 */
package cn.solnedex.presenter.receiptor.district.order;

import cn.solnedex.model.receiptor.ReceiptorOrderCreateVo;
import cn.solnedex.presenter.BasePresenter;

public interface ReceiptorOrderCreatePresenter extends BasePresenter {

    /***
     * 收款员下单
     */
    void receiptorOrderCreate(ReceiptorOrderCreateVo receiptorOrderCreateVo);

}
