/*
 * Adds the callback that receives the IntegralReleaseModel returned for a customer's integral
 * release request.
 */
package cn.solnedex.presenter.account.integral.release;

import cn.solnedex.model.account.integral.IntegralReleaseModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 信誉值
 */
public interface IntegralReleaseListener extends BaseListener{
    void getData(IntegralReleaseModel integralReleaseModel);
}
