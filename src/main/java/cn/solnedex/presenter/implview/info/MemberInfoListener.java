package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.info.MemberInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the MemberInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface MemberInfoListener extends BaseListener {
    void getData(MemberInfoModel memberInfoModel);
}
