package cn.solnedex.presenter.implview.other;

import cn.solnedex.model.newApi.other.BannerPicModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the BannerPicModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface BannerPicListener extends BaseListener {
    void getData(BannerPicModel bannerPicModel);
}
