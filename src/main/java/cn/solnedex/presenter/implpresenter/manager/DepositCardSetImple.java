/*
 * Sends a caller-built parameter map to set_deposit_card on the store API service.
 * depositCardSetManager signs the map via HttpUtils.signForObject, signals onRequestStart, runs
 * the call on the IO scheduler and delivers the result to the listener on the Android main thread.
 * The response type is CommonManagerModel, the same one BankCardDeleteImple receives.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.CommonManagerModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.DepositCardSetListener;
import cn.solnedex.presenter.intermediator.manager.DepositCardSetPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DepositCardSetImple extends BasePresenterImpl implements DepositCardSetPresenter {

    public Context context;
    public DepositCardSetListener depositCardSetListener;

    public DepositCardSetImple(Context context, DepositCardSetListener depositCardSetListener) {
        this.context = context;
        this.depositCardSetListener = depositCardSetListener;
    }

    @Override
    public void depositCardSetManager(Map<String, Object> params) {
        // signForObject's return is ignored, so set_deposit_card sees params exactly as that call
        // leaves it.
        HttpUtils.signForObject(params);
        depositCardSetListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .set_deposit_card(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonManagerModel>() {
                    // Empty because onNext has already reported onRequestFinish; a stream that
                    // completes with no item reaches neither callback.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        depositCardSetListener.onRequestFinish();
                        // showError gets e.getMessage(), which may be null.
                        depositCardSetListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CommonManagerModel commonManagerModel) {
                        depositCardSetListener.onRequestFinish();
                        depositCardSetListener.getData(commonManagerModel);
                    }
                }));
    }
}
