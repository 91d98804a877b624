/*
 * Sends the hasIncentiveByProvider query to the store API service by the same flow as the claim
 * request. The map is signed and onRequestStart fires, then the call runs on the io scheduler and
 * is observed on the Android main thread. The subscription is registered through addSubscription.
 * onNext and onError both call onRequestFinish first, then pass on the HasIncentiveByProviderModel
 * or the error message.
 */
package cn.solnedex.presenter.incentive.hasIncentiveByProvider;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.incentive.HasIncentiveByProviderModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs and sends the request, and reports start, finish and result or error to the listener.
 */
public class HasIncentiveByProviderImple extends BasePresenterImpl implements HasIncentiveByProviderPresenter {
    public Context context;
    /**
     * Every callback goes here, so it cannot be null when the request method runs.
     */
    public HasIncentiveByProviderListener hasIncentiveByProviderListener;

    public HasIncentiveByProviderImple(Context context, HasIncentiveByProviderListener hasIncentiveByProviderListener) {
        this.context = context;
        this.hasIncentiveByProviderListener = hasIncentiveByProviderListener;
    }

    @Override
    public void hasIncentiveByProvider(Map<String, Object> params) {
        // Signing happens before onRequestStart and before the observable is built, and the API
        // call then receives this same map object.
        HttpUtils.signForObject(params);
        hasIncentiveByProviderListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().hasIncentiveByProvider(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HasIncentiveByProviderModel>() {
                    // Left empty, because onNext has already reported finish and delivered the
                    // model.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hasIncentiveByProviderListener.onRequestFinish();
                        hasIncentiveByProviderListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(HasIncentiveByProviderModel hasIncentiveByProviderModel) {
                        // Called before getData so the listener's loading state ends before it
                        // handles the model.
                        hasIncentiveByProviderListener.onRequestFinish();
                        hasIncentiveByProviderListener.getData(hasIncentiveByProviderModel);
                    }
                }));
    }
}
