/*
 * Contract for requesting the evaluation count of one goods id.
 */
package cn.solnedex.presenter.evaluate.evaluateCount;

import cn.solnedex.presenter.BasePresenter;

public interface EvaluateCountPresenter extends BasePresenter {
    void evaluateCount(String goodsId);
}
