/*
 * Sends a caller-built parameter map to add_bank_card on the store API service. bankCardAddManager
 * passes the map to HttpUtils.signForObject, signals onRequestStart, runs the call on the IO
 * scheduler and reports the BankCardAddModel or the error message to the listener on the Android
 * main thread, calling onRequestFinish first in either case.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.manager.BankCardAddModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.BankCardAddListener;
import cn.solnedex.presenter.intermediator.manager.BankCardAddPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardAddImple extends BasePresenterImpl implements BankCardAddPresenter {

    public Context context;
    public BankCardAddListener bankCardAddListener;

    public BankCardAddImple(Context context, BankCardAddListener bankCardAddListener) {
        this.context = context;
        this.bankCardAddListener = bankCardAddListener;
    }

    @Override
    public void bankCardAddManager(Map<String, Object> params) {
        // Signing must precede the add_bank_card call, since the call is built from the same
        // params map that signForObject has just received.
        HttpUtils.signForObject(params);
        bankCardAddListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .add_bank_card(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankCardAddModel>() {
                    // Nothing to do here: onNext has already reported both the finish and the
                    // data.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bankCardAddListener.onRequestFinish();
                        bankCardAddListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BankCardAddModel bankCardAddModel) {
                        bankCardAddListener.onRequestFinish();
                        bankCardAddListener.getData(bankCardAddModel);
                    }
                }));
    }
}
