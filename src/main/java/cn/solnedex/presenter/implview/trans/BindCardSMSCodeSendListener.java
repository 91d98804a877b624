package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.ChannelBindSMSModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the ChannelBindSMSModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface BindCardSMSCodeSendListener extends BaseListener {
    void getData(ChannelBindSMSModel channelBindSMSModel);
}
