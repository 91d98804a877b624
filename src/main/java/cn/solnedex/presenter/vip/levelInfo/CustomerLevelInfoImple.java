/*
 * Fetches a customer's level info for one store and forwards it to a CustomerLevelInfoListener.
 * customerLevelInfo notifies the listener before subscribing, so start always precedes any result.
 * The API call runs on Schedulers.io() and each callback is observed on the Android main thread,
 * where UI work is allowed.
 */
package cn.solnedex.presenter.vip.levelInfo;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.vip.CustomerLevelInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ Describe：会员等级信息Imple
 */

public class CustomerLevelInfoImple extends BasePresenterImpl implements CustomerLevelInfoPresenter {
    private Context context;
    private CustomerLevelInfoListener listener;

    public CustomerLevelInfoImple(Context context, CustomerLevelInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void customerLevelInfo(String storeId) {
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().customerLevelInfo(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerLevelInfoModel>() {
                    // Left empty: finishing is signalled only from onNext or onError, so a stream
                    // that ends with no item leaves onRequestFinish uncalled.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CustomerLevelInfoModel data) {
                        // Each emitted item calls onRequestFinish and then getData, once per item.
                        listener.onRequestFinish();
                        listener.getData(data);
                    }
                }));
    }
}
