/*
 * A presenter contract with a single call, bannerPic, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.other;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 轮播图
 */
public interface BannerPicPresenter extends BasePresenter {
    void bannerPic(Map<String, Object> parame);
}
