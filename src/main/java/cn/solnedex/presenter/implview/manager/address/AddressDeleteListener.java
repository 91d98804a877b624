package cn.solnedex.presenter.implview.manager.address;

import cn.solnedex.model.manager.address.AddressDeleteModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AddressDeleteModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AddressDeleteListener extends BaseListener {
    void getData(AddressDeleteModel addressDeleteModel);
}
