/*
 * A presenter contract with a single call, memberRealApply, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 会员实名认证
 */
public interface MemberRealApplyPresenter extends BasePresenter {
    void memberRealApply(Map<String, Object> params);
}
