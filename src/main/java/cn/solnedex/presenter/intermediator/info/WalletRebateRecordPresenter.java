/*
 * A one-method contract; walletRebateRecord takes all request parameters in a single map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 我的钱包-返利记录
 */
public interface WalletRebateRecordPresenter extends BasePresenter {
    void walletRebateRecord(Map<String, Object> map);
}
