/*
 * Presenter contract declaring one call that submits a receiptor pay order as a map.
 */
package cn.solnedex.presenter.receiptor.district.payorder;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface ReceiptorPayOrderCreatePresenter extends BasePresenter {

    /***
     * 收款员付款订单下单
     */
    void receiptorPayOrderCreate(Map<String, Object> request);

}
