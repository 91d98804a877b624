/*
 * Updates customer information: the parameter map is first run through HttpUtils.signForObject,
 * then sent to the store API's customerUpdate call. Progress and outcome go to a
 * CustomerUpdateListener, with the request on the IO scheduler and callbacks on the Android main
 * thread. A successful response reaches getData and a failure reaches showError, each after
 * onRequestFinish.
 */
package cn.solnedex.presenter.account.update;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.CustomerUpdateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改用户信息
 */
public class CustomerUpdateImple extends BasePresenterImpl implements  CustomerUpdatePresenter {
    private CustomerUpdateListener customerUpdateListener;
    private Context context;

    public CustomerUpdateImple(Context context,CustomerUpdateListener customerUpdateListener){
        this.context=context;
        this.customerUpdateListener=customerUpdateListener;
    }

    @Override
    public void customerUpdate(Map<String, Object> maps) {
        // Runs before onRequestStart and on the caller's thread, so any change it makes to the map
        // is in place before the request is built; if it throws, the listener gets neither start
        // nor finish.
        HttpUtils.signForObject(maps);
        customerUpdateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().customerUpdate(maps)
                .subscribeOn(Schedulers.io())//被观察者发送事件在IO 线程
                .observeOn(AndroidSchedulers.mainThread())//观察者接受事件在主线程
                .subscribe(new Observer<CustomerUpdateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        customerUpdateListener.onRequestFinish();
                        customerUpdateListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CustomerUpdateModel customerUpdateModel) {
                        customerUpdateListener.onRequestFinish();
                        customerUpdateListener.getData(customerUpdateModel);
                    }
                }));
    }
}
