/*
 * Queries the state of a customer's tasks in a store and delivers it to a
 * CustomerTaskStateListener. customerTaskState signals start, runs the StoreApiService call on
 * Schedulers.io() and observes results on the Android main thread. The returned subscription is
 * registered with the inherited addSubscription.
 */
package cn.solnedex.presenter.vip.taskState;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.vip.CustomerTaskStateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ Describe：会员任务状态Imple
 */

public class CustomerTaskStateImple extends BasePresenterImpl implements CustomerTaskStatePresenter {
    private Context context;
    private CustomerTaskStateListener listener;

    public CustomerTaskStateImple(Context context, CustomerTaskStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void customerTaskState(String storeId) {
        listener.onRequestStart();
        // The chain is built and subscribed in one expression, so the request starts as soon as
        // this method runs.
        addSubscription(ApiManager.getInstence().getStoreApiService().customerTaskState(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerTaskStateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // The error path shows a message derived by ExceptionHandle from the
                        // throwable, after onRequestFinish.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CustomerTaskStateModel data) {
                        listener.onRequestFinish();
                        listener.getData(data);
                    }
                }));
    }
}
