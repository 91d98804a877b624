/*
 * Declares one lookup that takes a phone string and a providerId string, with no map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 根据手机号查询会员信息
 */
public interface MemberInfoByPhonePresenter extends BasePresenter {
    void memberInfoByPhone(String phone, String providerId);
}
