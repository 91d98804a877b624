/*
 * walletRecord takes pageNo and pageSize as ints, with the other parameters in the map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 钱包记录
 */
public interface WalletRecordPresenter extends BasePresenter {
    void walletRecord(int pageNo, int pageSize, Map<String, Object> map);
}
