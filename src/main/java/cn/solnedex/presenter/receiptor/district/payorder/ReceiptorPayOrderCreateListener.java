/*
 * Callback contract for the receiptor pay order request, adding getData to the BaseListener
 * callbacks.
 */
package cn.solnedex.presenter.receiptor.district.payorder;

import cn.solnedex.model.receiptor.ReceiptorPayOrderCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface ReceiptorPayOrderCreateListener extends BaseListener {
    /***
     * 数据返回
     * @param model
     */
    void getData(ReceiptorPayOrderCreateModel model);
}
