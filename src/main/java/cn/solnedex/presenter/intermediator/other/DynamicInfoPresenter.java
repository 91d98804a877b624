/*
 * A presenter contract with a single call, dynamicInfo, that takes two maps, one named url and one
 * of parameters.
 */
package cn.solnedex.presenter.intermediator.other;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 动态
 */
public interface DynamicInfoPresenter extends BasePresenter {
    void dynamicInfo(Map<String, Object> url, Map<String, Object> parame);
}
