/*
 * A presenter contract with a single call, speedCreatOrder, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 快捷通道创建订单
 */
public interface SpeedCreateOrderPresenter extends BasePresenter {
    void speedCreatOrder(Map<String, Object> map);
}
