/*
 * Declares one query keyed by a single memberId string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 会员信息
 */
public interface MemberInfoPresenter extends BasePresenter {
    void memberInfo(String memberId);
}
