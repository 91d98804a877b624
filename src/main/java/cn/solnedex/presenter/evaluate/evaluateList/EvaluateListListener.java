/*
 * Receives the evaluation list model through getData when the list request succeeds.
 */
package cn.solnedex.presenter.evaluate.evaluateList;

import cn.solnedex.model.evaluate.EvaluateListModel;
import cn.solnedex.presenter.BaseListener;

public interface EvaluateListListener extends BaseListener {
    void getData(EvaluateListModel evaluateListModel);
}
