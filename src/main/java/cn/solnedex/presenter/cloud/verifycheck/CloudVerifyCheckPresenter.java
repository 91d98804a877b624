/*
 * Entry point a view calls to start the cloud verify check with a parameter map.
 */
package cn.solnedex.presenter.cloud.verifycheck;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudVerifyCheckPresenter extends BasePresenter {
    void cloudVerifyCheck(Map<String,Object> map);
}
