/*
 * Submits a customer login with the given parameter map through the store API's customer_login
 * call and reports to a CustomerLoginListener. onRequestStart fires synchronously, the network
 * call runs on the IO scheduler, and results return on the Android main thread. A returned model
 * reaches getData; an error is turned into a message by ExceptionHandle and passed to showError.
 */
package cn.solnedex.presenter.account.login;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.CustomerLoginModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登陆
 */
public class CustomerLoginImple extends BasePresenterImpl implements CustomerLoginPresenter{

    private CustomerLoginListener customerLoginListener;
    private Context context;

    public CustomerLoginImple(Context context,CustomerLoginListener customerLoginListener){
        this.context=context;
        this.customerLoginListener=customerLoginListener;
    }

    @Override
    public void customerLogin(Map<String, Object> maps) {
        customerLoginListener.onRequestStart();
        // The map is passed as is, unlike the update request, which runs it through
        // HttpUtils.signForObject first.
        addSubscription(ApiManager.getInstence().getStoreApiService().customer_login(maps)
                .subscribeOn(Schedulers.io())//被观察者发送事件在IO 线程
                .observeOn(AndroidSchedulers.mainThread())//观察者接受事件在主线程
                .subscribe(new Observer<CustomerLoginModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        customerLoginListener.onRequestFinish();
                        customerLoginListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CustomerLoginModel customerLoginModel) {
                        // onRequestFinish precedes getData so the view leaves its loading state
                        // before handling the login result.
                        customerLoginListener.onRequestFinish();
                        customerLoginListener.getData(customerLoginModel);
                    }
                }));
    }
}
