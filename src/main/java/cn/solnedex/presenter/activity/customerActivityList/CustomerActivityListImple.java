/*
 * Loads the customer activity list and reports it to a CustomerActivityListListener.
 * customerActivityList takes two maps, one for query values and one for the body, and hands both
 * unchanged to the store API's customerActivityList call. The call is subscribed on the IO
 * scheduler and observed on the Android main thread. Each response goes to getData and any error
 * to showError, both after onRequestFinish.
 */
package cn.solnedex.presenter.activity.customerActivityList;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.activity.CustomerActivityListModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动列表
 */
public class CustomerActivityListImple extends BasePresenterImpl implements CustomerActivityListPresenter {
    private CustomerActivityListListener customerActivityListListener;
    private Context context;

    public CustomerActivityListImple(Context context,CustomerActivityListListener customerActivityListListener){
        this.context=context;
        this.customerActivityListListener=customerActivityListListener;
    }

    @Override
    public void customerActivityList(Map<String, Object> query, Map<String, Object> body) {
        customerActivityListListener.onRequestStart();
        // Argument order is query then body, the same order the method receives them in.
        addSubscription(ApiManager.getInstence().getStoreApiService().customerActivityList(query,body)
                .subscribeOn(Schedulers.io())//被观察者发送事件在IO 线程
                .observeOn(AndroidSchedulers.mainThread())//观察者接受事件在主线程
                .subscribe(new Observer<CustomerActivityListModel>() {

                    // Nothing is done on completion, so the finish signal relies on onNext or
                    // onError having run.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        customerActivityListListener.onRequestFinish();
                        customerActivityListListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CustomerActivityListModel customerActivityListModel) {
                        customerActivityListListener.onRequestFinish();
                        customerActivityListListener.getData(customerActivityListModel);
                    }
                }));
    }
}
