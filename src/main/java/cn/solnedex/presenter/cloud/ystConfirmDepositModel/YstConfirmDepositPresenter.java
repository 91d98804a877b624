/*
 * Entry point a view calls to start a confirm-deposit request with a parameter map.
 */
package cn.solnedex.presenter.cloud.ystConfirmDepositModel;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface YstConfirmDepositPresenter extends BasePresenter {
    void ystConfirmDeposit(Map<String,Object>map);
}
