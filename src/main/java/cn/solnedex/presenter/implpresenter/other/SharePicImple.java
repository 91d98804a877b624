/*
 * Requests share-picture data from the app API service with a parameter map and forwards the
 * result to a SharePicListener. sharePic signals onRequestStart, runs the request on the IO
 * scheduler and observes it on the Android main thread. On either outcome it calls onRequestFinish
 * before getData or showError. Unlike the payment-order request, the map is sent as given, with no
 * signing step.
 */
package cn.solnedex.presenter.implpresenter.other;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.newApi.other.SharePicModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.other.SharePicListener;
import cn.solnedex.presenter.intermediator.other.SharePicPresenter;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片分享
 */
public class SharePicImple  extends BasePresenterImpl implements SharePicPresenter {

    private Context context;
    private SharePicListener sharePicListener;
    public SharePicImple(Context context, SharePicListener sharePicListener) {
        this.context = context;
        this.sharePicListener = sharePicListener;
    }
    @Override
    public void sharePic(Map<String, Object> paramlist) {
        sharePicListener.onRequestStart();
        // This uses the app API service, not the store service that the order and integral
        // presenters call.
        addSubscription(ApiManager.getInstence().getAppApiService()
                .sharePic(paramlist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SharePicModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // showError receives the message that ExceptionHandle derives from the
                        // throwable, after the loading state ends.
                        sharePicListener.onRequestFinish();
                        sharePicListener.showError(ExceptionHandle.handleException(e).message);
                        return;
                    }

                    @Override
                    public void onNext(SharePicModel sharePicModel) {
                        sharePicListener.onRequestFinish();
                        sharePicListener.getData(sharePicModel);
                    }
                }));
    }
}
