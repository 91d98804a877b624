package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.AddressListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AddressListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AddressListListener extends BaseListener {
    void getData(AddressListModel addressListModel);
}
