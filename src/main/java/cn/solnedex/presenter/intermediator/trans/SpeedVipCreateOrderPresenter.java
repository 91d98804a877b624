/*
 * A presenter contract with a single call, speedVipCreatOrder, that takes its request parameters
 * as a string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 快捷通道会员创建订单
 */
public interface SpeedVipCreateOrderPresenter extends BasePresenter {
    void speedVipCreatOrder(Map<String, Object> map);
}
