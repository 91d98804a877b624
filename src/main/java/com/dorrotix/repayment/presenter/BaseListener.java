/*
 * Callbacks a view implements so a presenter can report when a request starts, when it finishes
 * and its failure messages.
 */
package com.dorrotix.repayment.presenter;

public interface BaseListener {

    /**
     *网络请求开始
     */
    void onRequestStart();

    /**
     * 网络请求结束
     */
    void onRequestFinish();

    /**
     * 请求信息失败
     */
    void showError(String msg);
}
