/*
 * Contract for requesting an evaluation list from a map of query parameters.
 */
package cn.solnedex.presenter.evaluate.evaluateList;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface EvaluateListPresenter extends BasePresenter {
    void evaluateList(Map<String,Object> params);
}
