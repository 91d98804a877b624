/*
 * Declares one list query keyed by a single providerId string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 查询配送方式列表
 */
public interface SpeedChannelListPresenter extends BasePresenter {
    void speedChannelList(String providerId);
}
