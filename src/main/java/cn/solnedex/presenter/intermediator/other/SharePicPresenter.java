/*
 * Declares one presenter call that requests a distribution poster using parameters in a map.
 */
package cn.solnedex.presenter.intermediator.other;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 分销海报
 */

public interface SharePicPresenter extends BasePresenter {

    void sharePic(Map<String, Object> map);
}
