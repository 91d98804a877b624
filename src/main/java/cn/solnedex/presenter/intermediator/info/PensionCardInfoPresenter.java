/*
 * Declares one query whose only input is the customerId string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 养老卡信息展示
 */
public interface PensionCardInfoPresenter extends BasePresenter {
    void pensionCardInfo(String customerId);
}
