package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.PensionCardInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PensionCardInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PensionCardInfoListener extends BaseListener {
    void getData(PensionCardInfoModel pensionCardInfoModel);
}
