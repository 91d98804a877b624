/*
 * Queries the state of a withdrawal by order number and withdrawal type through the store API
 * service, and reports to a WithdrawalStateListener. The listener hears onRequestStart
 * immediately. The query runs on an IO thread and its result is observed on the Android main
 * thread. There the listener receives onRequestFinish followed by either getData with the model or
 * showError with a message.
 */
package cn.solnedex.presenter.platformVip.withdrawalstate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.platformVip.WithdrawalStateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawalStateImple extends BasePresenterImpl implements WithdrawalStatePresenter {

    private Context context;
    private WithdrawalStateListener withdrawalStateListener;

    public WithdrawalStateImple(Context context, WithdrawalStateListener withdrawalStateListener) {
        this.context = context;
        this.withdrawalStateListener = withdrawalStateListener;
    }


    /**
     * Both strings go straight to the API service's withdrawalState call in the same order, with
     * no checks here.
     */
    @Override
    public void withdrawalState(String orderNo, String withdrawalType) {
        withdrawalStateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().withdrawalState(orderNo, withdrawalType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WithdrawalStateModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On failure ExceptionHandle converts the Throwable, and only its message
                    // field reaches the listener.
                    @Override
                    public void onError(Throwable e) {
                        withdrawalStateListener.onRequestFinish();
                        withdrawalStateListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    // The finish callback comes before the data so any progress display is closed
                    // before the model is handled.
                    @Override
                    public void onNext(WithdrawalStateModel model) {
                        withdrawalStateListener.onRequestFinish();
                        withdrawalStateListener.getData(model);
                    }
                }));
    }
}
