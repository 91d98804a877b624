/*
 * View callback that receives a MemberShareListModel through getData, alongside BaseListener's
 * hooks.
 */
package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.info.MemberShareListModel;
import cn.solnedex.presenter.BaseListener;

public interface MemberShareListListener extends BaseListener {
    void getData(MemberShareListModel memberShareListModel);
}
