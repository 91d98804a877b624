/*
 * Fetches a customer token and reports the outcome to a listener. getTokenCustomer signals
 * onRequestStart, runs the store API call on the io scheduler, and delivers the result on the
 * Android main thread. Success goes to getData and failure to showError, each preceded by
 * onRequestFinish.
 */
package cn.solnedex.presenter.account.getTokenCustomer;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.account.GetTokenCustomerModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetTokenCustomerImple extends BasePresenterImpl implements GetTokenCustomerPresenter {
    public Context context;
    public GetTokenCustomerListener getTokenCustomerListener;
    /**
     * The listener must be non-null, because every request path calls it without checks.
     */
    public GetTokenCustomerImple(Context context,GetTokenCustomerListener getTokenCustomerListener){
        this.context=context;
        this.getTokenCustomerListener=getTokenCustomerListener;
    }
    @Override
    public void getTokenCustomer(Map<String, Object> params) {
        // Called synchronously on the caller's thread, before the request is even built.
        getTokenCustomerListener.onRequestStart();
        // The subscription is handed to the inherited addSubscription. The listener is only
        // reached on the main thread because of observeOn.
        addSubscription(ApiManager.getInstence().getStoreApiService().getTokenCustomer(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetTokenCustomerModel>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        getTokenCustomerListener.onRequestFinish();
                        getTokenCustomerListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GetTokenCustomerModel getTokenCustomerModel) {
                        getTokenCustomerListener.onRequestFinish();
                        getTokenCustomerListener.getData(getTokenCustomerModel);
                    }
                }));
    }
}
