/*
 * Entry point a view calls to start a cloud bind-phone request.
 */
package cn.solnedex.presenter.cloud.bindPhone;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudBindPhonePresenter extends BasePresenter {
    void cloudBindPhone(Map<String, Object> parameter);
}
