package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.PensionRecordListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PensionRecordListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PensionRecordListListener extends BaseListener {
    void getData(PensionRecordListModel pensionRecordListModel);
}
