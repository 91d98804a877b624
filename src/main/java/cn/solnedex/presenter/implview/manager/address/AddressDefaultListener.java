package cn.solnedex.presenter.implview.manager.address;

import cn.solnedex.model.manager.address.AddressDefaultModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AddressDefaultModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AddressDefaultListener extends BaseListener {
    void getData(AddressDefaultModel addressDefaultModel);
}
