/*
 * Callback for the list request; getData receives the bank card list model on success.
 */
package cn.solnedex.presenter.cloud.bankCardList;

import cn.solnedex.model.account.cloud.CloudBankCardListModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudBankCardListListener extends BaseListener {
    void getData(CloudBankCardListModel cloudBankCardListModel);
}
