/*
 * Presenter that requests dynamic info through the app API service with two maps, url and parame,
 * and reports to a DynamicInfoListener. Unlike the other presenters shown, it calls no HttpUtils
 * signing method, so both maps reach dynamicInfo as the caller built them. Otherwise the flow
 * matches: onRequestStart, the request on the io scheduler, then delivery on the main thread of
 * onRequestFinish followed by getData or showError.
 */
package cn.solnedex.presenter.implpresenter.other;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.other.DynamicInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.other.DynamicInfoListener;
import cn.solnedex.presenter.intermediator.other.DynamicInfoPresenter;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicInfoImple extends BasePresenterImpl implements DynamicInfoPresenter {
    public Context context;
    public DynamicInfoListener dynamicInfoListener;

    public DynamicInfoImple(Context context, DynamicInfoListener dynamicInfoListener) {
        this.context = context;
        this.dynamicInfoListener = dynamicInfoListener;
    }

    public static DynamicInfoListener getDynamicInfoListener(DynamicInfoImple dynamicInfoImple) {
        return dynamicInfoImple.dynamicInfoListener;
    }

    /**
     * Both maps are passed straight through. How dynamicInfo uses url versus parame is set by the
     * API service interface, not by this class.
     */
    @Override
    public void dynamicInfo(Map<String, Object> url, Map<String, Object> parame) {
        // With no signing step, onRequestStart is the first call; a null listener fails here
        // before the API call is built.
        dynamicInfoListener.onRequestStart();
        Subscription sub = ApiManager.getInstence().getAppApiService()
                .dynamicInfo(url, parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicInfoModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDynamicInfoListener(DynamicInfoImple.this).onRequestFinish();
                        getDynamicInfoListener(DynamicInfoImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(DynamicInfoModel dynamicInfoModel) {
                        getDynamicInfoListener(DynamicInfoImple.this).onRequestFinish();
                        getDynamicInfoListener(DynamicInfoImple.this).getData(dynamicInfoModel);
                    }
                });
        addSubscription(sub);
    }
}
