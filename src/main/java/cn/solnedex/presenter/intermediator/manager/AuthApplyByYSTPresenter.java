/*
 * A one-method contract; authApplyByYST takes every request parameter in a single map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 通联实名认证
 */
public interface AuthApplyByYSTPresenter extends BasePresenter {
    void authApplyByYST(Map<String, Object> params);
}
