/*
 * Receives the evaluate-add response model via getData once the request succeeds.
 */
package cn.solnedex.presenter.evaluate.evaluateAdd;

import cn.solnedex.model.evaluate.EvaluateAddModel;
import cn.solnedex.presenter.BaseListener;

public interface EvaluateAddListener extends BaseListener {
    void getData(EvaluateAddModel evaluateAddModel);
}
