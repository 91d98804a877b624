/*
 * A one-method contract; pensionReceiveInfo takes all its request parameters in the getParams map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 查询赠送养老金领取人
 */
public interface PensionReceiveInfoPresenter extends BasePresenter {
    void pensionReceiveInfo(Map<String, Object> getParams);
}
