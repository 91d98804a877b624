/*
 * Presenter contract declaring one call that submits a VIP pay order as a map.
 */
package cn.solnedex.presenter.platformVip.payOrderCreate;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface PlatformVipPayOrderCreatePresenter extends BasePresenter {

    /***
     * 下单
     */
    void platformVipPayOrderCreate(Map<String,Object> request);
}
