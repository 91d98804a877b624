/*
 * Contract for starting a member sync from string-valued request parameters.
 */
package cn.solnedex.presenter.member.sync;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface MemberSyncPresenter extends BasePresenter {
    public void memberSync(Map<String, String> params);
}
