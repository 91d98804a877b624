/*
 * Callback contract for the verification code request, adding getData for its model to
 * BaseListener.
 */
package cn.solnedex.presenter.app.code.verification;

import cn.solnedex.model.app.code.VerificationCodeModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 核销码接口模块
 */
public interface VerificationCodeListener extends BaseListener {
    void getData(VerificationCodeModel model);
}
