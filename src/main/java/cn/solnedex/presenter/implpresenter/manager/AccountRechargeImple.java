/*
 * Sends an account recharge request built from a caller-supplied parameter map and reports the
 * reply to an AccountRechargeListener. recharge() first passes the map to HttpUtils.signForObject,
 * then marks the request as started and subscribes to the store service. The call runs on an IO
 * thread and the callbacks on the main thread. Success and failure both end the listener's request
 * state before the model or an error message is delivered.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.manager.AccountRechargeModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.AccountRechargeListener;
import cn.solnedex.presenter.intermediator.manager.AccountRechargePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountRechargeImple extends BasePresenterImpl implements AccountRechargePresenter{

    private Context context;

    private AccountRechargeListener accountRechargeListener;

    public AccountRechargeImple(Context context, AccountRechargeListener accountRechargeListener) {
        this.context = context;
        this.accountRechargeListener = accountRechargeListener;
    }

    private void sign(Map<String, Object> SignMap){
        HttpUtils.signForObject(SignMap);
    }

    @Override
    public void recharge(Map<String, Object> stringObjectMap) {
        // Signing runs before the map reaches accountRecharge, and the caller's own map object is
        // the one sent. Anything signForObject adds to it or changes in it therefore becomes part
        // of the request only because this call comes first.
        sign(stringObjectMap);
        accountRechargeListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().accountRecharge(stringObjectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountRechargeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        accountRechargeListener.onRequestFinish();
                        accountRechargeListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(AccountRechargeModel accountRechargeModel) {
                        accountRechargeListener.onRequestFinish();
                        accountRechargeListener.getData(accountRechargeModel);
                    }
                }));
    }
}
