/*
 * Contract for sending an evaluate-add request from a map of parameters.
 */
package cn.solnedex.presenter.evaluate.evaluateAdd;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface EvaluateAddPresenter extends BasePresenter {
    void evaluateAdd(Map<String,Object> params);
}
