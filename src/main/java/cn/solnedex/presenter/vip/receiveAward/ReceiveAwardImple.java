/*
 * Claims an award for a store and reports the reply to a ReceiveAwardListener. receiveAward calls
 * onRequestStart, then runs the StoreApiService receiveAward call on the IO scheduler and observes
 * it on the Android main thread. Success and failure both call onRequestFinish before getData or
 * showError. The subscription goes through the inherited addSubscription.
 */
package cn.solnedex.presenter.vip.receiveAward;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.vip.ReceiveAwardModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ Describe：领取奖励Imple
 */

public class ReceiveAwardImple extends BasePresenterImpl implements ReceiveAwardPresenter {
    private Context context;
    /**
     * Target of all callbacks; a null listener fails at onRequestStart before any request is made.
     */
    private ReceiveAwardListener listener;

    public ReceiveAwardImple(Context context, ReceiveAwardListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * storeId and awardType go to the API unchanged and in that order.
     */
    @Override
    public void receiveAward(String storeId, String awardType) {
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().receiveAward(storeId, awardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiveAwardModel>() {
                    // Completion does nothing here, so only an emitted item or an error ends the
                    // loading state.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ReceiveAwardModel data) {
                        listener.onRequestFinish();
                        listener.getData(data);
                    }
                }));
    }
}
