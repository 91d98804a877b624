package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.PensionCardTypeListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PensionCardTypeListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PensionCardTypeListListener extends BaseListener {
    void getData(PensionCardTypeListModel pensionCardTypeListModel);
}
