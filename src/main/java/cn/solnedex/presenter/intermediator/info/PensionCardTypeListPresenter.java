/*
 * Declares one list query keyed by a single providerId string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 养老卡购卡类型列表
 */
public interface PensionCardTypeListPresenter extends BasePresenter {
    void pensionCardTypeList(String providerId);
}
