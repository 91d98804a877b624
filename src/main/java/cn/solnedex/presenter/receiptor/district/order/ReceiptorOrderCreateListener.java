/*
 * Callback contract for receiptor order creation, adding getData to the BaseListener callbacks.
 */
package cn.solnedex.presenter.receiptor.district.order;

import cn.solnedex.model.receiptor.ReceiptorOrderCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface ReceiptorOrderCreateListener extends BaseListener {
    /***
     * 数据返回
     * @param model
     */
    void getData(ReceiptorOrderCreateModel model);
}
