/*
 * Contract for starting a pension exchange with its parameters supplied as a map.
 */
package cn.solnedex.presenter.pension.exchange;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface PensionExchangePresenter extends BasePresenter {

    void pensionExchange(Map<String, Object> map);
}
