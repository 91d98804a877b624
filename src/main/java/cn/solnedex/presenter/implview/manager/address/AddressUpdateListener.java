package cn.solnedex.presenter.implview.manager.address;

import cn.solnedex.model.manager.address.AddressUpdateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AddressUpdateModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AddressUpdateListener extends BaseListener {
    void getData(AddressUpdateModel addressUpdateModel);
}
