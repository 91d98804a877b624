/*
 * Starts an integral release request for the given customer id.
 */
package cn.solnedex.presenter.account.integral.release;

import cn.solnedex.presenter.BasePresenter;

/**
 * 信誉值
 */
public interface IntegralReleasePresenter extends BasePresenter{
    void integralRelease(String customerId);
}
