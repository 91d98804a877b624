/*
 * Sends a customer quit request for a token and routes the result to a listener. customerQuite
 * calls onRequestStart, performs customer_quite on the io scheduler, and observes on the Android
 * main thread. onNext and onError each call onRequestFinish before getData or showError.
 */
package cn.solnedex.presenter.account.logOut;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.account.CustomerQuiteModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerQuiteImple extends BasePresenterImpl implements CustomerQuitePresenter {
    public Context context;
    public CustomerQuiteListener customerQuiteListener;
    public CustomerQuiteImple(Context context,CustomerQuiteListener customerQuiteListener){
        this.context=context;
        this.customerQuiteListener=customerQuiteListener;
    }
    @Override
    public void customerQuite(String token) {
        customerQuiteListener.onRequestStart();
        // observeOn ensures the listener callbacks below run on the main thread. The subscription
        // is passed to the inherited addSubscription.
        addSubscription(ApiManager.getInstence().getStoreApiService().customer_quite(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerQuiteModel>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        customerQuiteListener.onRequestFinish();
                        customerQuiteListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CustomerQuiteModel customerQuiteModel) {
                        customerQuiteListener.onRequestFinish();
                        customerQuiteListener.getData(customerQuiteModel);
                    }
                }));
    }
}
