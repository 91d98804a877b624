package cn.solnedex.presenter.implview.other;

import cn.solnedex.model.newApi.other.DynamicInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the DynamicInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface DynamicInfoListener extends BaseListener {
    void getData(DynamicInfoModel dynamicInfoModel);
}
