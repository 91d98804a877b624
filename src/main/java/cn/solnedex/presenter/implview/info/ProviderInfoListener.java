package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.ProviderInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the ProviderInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface ProviderInfoListener extends BaseListener {
    void getData(ProviderInfoModel providerInfoModel);
}
