/*
 * Connects a screen to the store API service for one request. getIncentiveByProvider signs the
 * caller's map and reports onRequestStart, then subscribes with the network work on the io
 * scheduler and the callbacks on the Android main thread. The subscription is passed to
 * addSubscription from BasePresenterImpl. In both outcomes onRequestFinish comes first, followed
 * by getData with the model or showError with the throwable's message.
 */
package cn.solnedex.presenter.incentive.getIncentiveByProvider;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.incentive.GetIncentiveByProviderModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs and sends the request, and reports start, finish and result or error to the listener.
 */
public class GetIncentiveByProviderImple extends BasePresenterImpl implements GetIncentiveByProviderPresenter {
    public Context context;
    /**
     * Must be non-null, because the request method calls it before any network work begins.
     */
    public GetIncentiveByProviderListener getIncentiveByProviderListener;

    public GetIncentiveByProviderImple(Context context, GetIncentiveByProviderListener getIncentiveByProviderListener) {
        this.context = context;
        this.getIncentiveByProviderListener = getIncentiveByProviderListener;
    }

    @Override
    public void getIncentiveByProvider(Map<String, Object> params) {
        // Runs first, on the same map object that is then passed to the API call; any return value
        // is ignored.
        HttpUtils.signForObject(params);
        getIncentiveByProviderListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().getIncentiveByProvider(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetIncentiveByProviderModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before the message so a progress view closes before the
                        // error is shown; getMessage may return null.
                        getIncentiveByProviderListener.onRequestFinish();
                        getIncentiveByProviderListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GetIncentiveByProviderModel getIncentiveByProviderModel) {
                        getIncentiveByProviderListener.onRequestFinish();
                        getIncentiveByProviderListener.getData(getIncentiveByProviderModel);
                    }
                }));
    }
}
