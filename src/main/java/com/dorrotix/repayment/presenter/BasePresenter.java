/*
 * One-method contract through which a presenter releases its bindings when its owner is done with
 * it.
 */
package com.dorrotix.repayment.presenter;

public interface BasePresenter {


    /**
     * 解除绑定
     */
    void unsubscrible();

}
