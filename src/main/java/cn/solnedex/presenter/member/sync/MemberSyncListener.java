/*
 * Callback for sync results, adding getData for the MemberSyncModel to BaseListener.
 */
package cn.solnedex.presenter.member.sync;

import cn.solnedex.model.member.MemberSyncModel;
import cn.solnedex.presenter.BaseListener;

public interface MemberSyncListener extends BaseListener {

    public void getData(MemberSyncModel result);
}
