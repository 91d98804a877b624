/*
 * Entry point for the sign request, taking its parameters as a map.
 */
package cn.solnedex.presenter.cloud.sign;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudSignPresenter extends BasePresenter {
    void cloudSign(Map<String, Object> map);
}
