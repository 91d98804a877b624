/*
 * Callback contract for the present request: the BaseListener callbacks plus getData for the
 * PensionPresentModel.
 */
package cn.solnedex.presenter.pension.present;

import cn.solnedex.model.pension.PensionPresentModel;
import cn.solnedex.presenter.BaseListener;

public interface PensionPresentListener extends BaseListener {
    void getData(PensionPresentModel data);
}
