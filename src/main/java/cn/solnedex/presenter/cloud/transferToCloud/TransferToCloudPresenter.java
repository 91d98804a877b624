/*
 * Entry point a view calls to start a transfer-to-cloud request with a parameter map.
 */
package cn.solnedex.presenter.cloud.transferToCloud;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface TransferToCloudPresenter extends BasePresenter {

    void transferToCloud(Map<String,Object> map);

}
