/*
 * A one-method contract; authApplyAuto takes every request parameter in a single map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 自动实名认证
 */
public interface AuthApplyAutoPresenter extends BasePresenter {
    void authApplyAuto(Map<String, Object> params);
}
