/*
 * Loads the points log through the store API's integralList call. The map is signed and
 * onRequestStart fires, then the request runs on the io scheduler with results observed on the
 * Android main thread. Each outcome first calls onRequestFinish, then getData with the
 * IntegralListModel or showError with the throwable's message.
 */
package cn.solnedex.presenter.integral;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.IntegralListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one page of the points log. Unlike implpresenter.info.IntegralListImple, the page values
 * come inside the map, which is sent as query parameters.
 */
public class IntegralListImple extends BasePresenterImpl implements IntegralListPresenter {
    public Context context;
    /**
     * Needed on every call; a null listener fails at onRequestStart before the request is sent.
     */
    public IntegralListListener integralListListener;

    public IntegralListImple(Context context, IntegralListListener integralListListener) {
        this.context = context;
        this.integralListListener = integralListListener;
    }

    @Override
    public void integralList(Map<String, Object> map) {
        HttpUtils.signForObject(map);
        integralListListener.onRequestStart();
        // The subscription is passed to addSubscription from BasePresenterImpl rather than kept in
        // this class.
        addSubscription(ApiManager.getInstence().getStoreApiService().integralList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IntegralListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error still ends the loading state before the message is shown.
                        integralListListener.onRequestFinish();
                        integralListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(IntegralListModel integralListModel) {
                        integralListListener.onRequestFinish();
                        integralListListener.getData(integralListModel);
                    }
                }));
    }
}
