/*
 * Gets the evaluation count model through getData after a successful count request.
 */
package cn.solnedex.presenter.evaluate.evaluateCount;

import cn.solnedex.model.evaluate.EvaluateCountModel;
import cn.solnedex.presenter.BaseListener;

public interface EvaluateCountListener extends BaseListener {
    void getData(EvaluateCountModel evaluateCountModel);
}
