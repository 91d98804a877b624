/*
 * Declares one list request whose parameters all come in a map the caller builds.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 我的爱豆豆 产生爱豆豆记录
 */
public interface AiDouDouListPresenter extends BasePresenter {
    void aiDouDouList(Map<String, Object> map);
}
