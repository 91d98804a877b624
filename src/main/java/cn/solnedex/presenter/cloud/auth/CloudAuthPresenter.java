/*
 * Contract for starting cloud authentication from a parameter map.
 */
package cn.solnedex.presenter.cloud.auth;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudAuthPresenter extends BasePresenter {
    void cloudAuth(Map<String, Object> params);
}
