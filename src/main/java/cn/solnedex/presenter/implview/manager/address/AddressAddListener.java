package cn.solnedex.presenter.implview.manager.address;

import cn.solnedex.model.manager.address.AddressAddModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AddressAddModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AddressAddListener extends BaseListener {
    void getData(AddressAddModel addressAddModel);
}
