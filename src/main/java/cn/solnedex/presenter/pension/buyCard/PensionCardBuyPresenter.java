/*
 * Declares the call that starts a pension card purchase from a request map.
 */
package cn.solnedex.presenter.pension.buyCard;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface PensionCardBuyPresenter extends BasePresenter {
    void pensionCardBuy(Map<String, Object> pensionCardBuyMap);
}
