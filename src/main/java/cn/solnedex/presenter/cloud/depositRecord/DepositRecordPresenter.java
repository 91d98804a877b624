/*
 * Entry point for loading deposit records with parameters given as a map.
 */
package cn.solnedex.presenter.cloud.depositRecord;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface DepositRecordPresenter extends BasePresenter {
    void depositRecord(Map<String, Object> map);
}
