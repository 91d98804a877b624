/*
 * Fetches VIP cards with no parameters and reports the outcome to a VipCardsListener. After
 * onRequestStart on the caller's thread, the request runs on RxJava's io scheduler and callbacks
 * return on the Android main thread. There a result or an error triggers onRequestFinish and then
 * getData or showError.
 */
package com.dorrotix.repayment.presenter.vip.cards;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.vip.VipCardsModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipCardsImple extends BasePresenterImpl implements VipCardsPresenter {
    public Context context;
    public VipCardsListener vipCardsListener;

    public VipCardsImple(Context context, VipCardsListener vipCardsListener){
        this.context=context;
        this.vipCardsListener=vipCardsListener;
    }

    @Override
    public void vipCards() {
        // The listener must be set before this call, since this first step dereferences it without
        // a check.
        vipCardsListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getSpeedApiService()
                .vipCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipCardsModel>() {
                    // Nothing is done on completion, so a stream that ends without a value never
                    // sends onRequestFinish.
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        vipCardsListener.onRequestFinish();
                        vipCardsListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(VipCardsModel vipCardsModel) {
                        vipCardsListener.onRequestFinish();
                        vipCardsListener.getData(vipCardsModel);
                    }
                }));
    }
}
