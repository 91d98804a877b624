/*
 * Declares one lookup whose only input is the token string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 根据token查询会员信息
 */
public interface MemberInfoByTokenPresenter extends BasePresenter {
    void memberInfoByToken(String token);
}
