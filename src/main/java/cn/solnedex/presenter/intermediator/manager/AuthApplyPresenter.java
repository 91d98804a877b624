/*
 * Declares one presenter call that submits enterprise onboarding details passed as a key-value
 * map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 企业入驻信息提交接口
 */

public interface AuthApplyPresenter extends BasePresenter {

    void authApply(Map<String, Object> map);

}
