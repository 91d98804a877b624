/*
 * A one-method contract; memberChannel receives every request parameter through the given map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 会员通道
 */
public interface MemberChannelPresenter extends BasePresenter {
    void memberChannel(Map<String, Object> map);
}
