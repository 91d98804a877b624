/*
 * Presenter that fetches banner picture data through the app API service, not the store service,
 * and reports to a BannerPicListener. bannerPic signs the map, signals the start, and subscribes
 * with io-thread execution and main-thread delivery. A successful response calls onRequestFinish
 * and then getData with the BannerPicModel. A failure calls onRequestFinish and then showError.
 */
package cn.solnedex.presenter.implpresenter.other;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.other.BannerPicModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.other.BannerPicListener;
import cn.solnedex.presenter.intermediator.other.BannerPicPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BannerPicImple extends BasePresenterImpl implements BannerPicPresenter {
    public Context context;
    public BannerPicListener bannerPicListener;

    public BannerPicImple(Context context, BannerPicListener bannerPicListener) {
        this.context = context;
        this.bannerPicListener = bannerPicListener;
    }

    public static BannerPicListener getBannerPicListener(BannerPicImple bannerPicImple) {
        return bannerPicImple.bannerPicListener;
    }

    @Override
    public void bannerPic(Map<String, Object> parame) {
        HttpUtils.signForObject(parame);
        bannerPicListener.onRequestStart();
        // subscribeOn(Schedulers.io()) moves the request off the caller's thread, and
        // observeOn(AndroidSchedulers.mainThread()) makes every listener callback below run on the
        // main thread.
        Subscription sub = ApiManager.getInstence().getAppApiService()
                .bannerPic(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerPicModel>() {

                    // Completion does nothing; the finish callback is sent only from onNext and
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish always comes before showError here, so listener code can
                        // rely on that order.
                        getBannerPicListener(BannerPicImple.this).onRequestFinish();
                        getBannerPicListener(BannerPicImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BannerPicModel bannerPicModel) {
                        getBannerPicListener(BannerPicImple.this).onRequestFinish();
                        getBannerPicListener(BannerPicImple.this).getData(bannerPicModel);
                    }
                });
        addSubscription(sub);
    }
}
