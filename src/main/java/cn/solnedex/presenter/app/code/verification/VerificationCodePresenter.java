/*
 * Declares a verification code request taking one VerificationCodeVo as its parameter.
 */
package cn.solnedex.presenter.app.code.verification;

import cn.solnedex.model.app.code.VerificationCodeVo;
import cn.solnedex.presenter.BasePresenter;

/**
 * 核销码
 */
public interface VerificationCodePresenter extends BasePresenter {
    void verificationCode(VerificationCodeVo param);
}
