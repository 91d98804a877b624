/*
 * Queries a user's balance from the store API by bizUserId and reports to a BalanceInfoListener.
 * balanceInfo first builds a signature from the id and then starts the listener. It calls
 * balanceInfo on the service with the id and the signature, doing the work on an IO thread and
 * answering on the main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.BalanceInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.BalanceInfoListener;
import cn.solnedex.presenter.intermediator.info.BalanceInfoPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查询用户余额
 */

public class BalanceInfoImple extends BasePresenterImpl implements BalanceInfoPresenter {
    public Context context;

    public BalanceInfoListener balanceInfoListener;

    public BalanceInfoImple(Context context, BalanceInfoListener balanceInfoListener) {
        this.context = context;
        this.balanceInfoListener = balanceInfoListener;
    }


    /**
     * Concatenates the key name and the value with no separator before passing them to
     * HttpUtils.sign. For bizUserId "42" the input is "bizUserId42"; a null id is appended as
     * "null".
     */
    private String sign(String bizUserId) {
        return HttpUtils.sign(new StringBuilder()
                .append("bizUserId").append(bizUserId));
    }

    @Override
    public void balanceInfo(String bizUserId) {
        // The signature is computed before onRequestStart, so if sign throws, the exception
        // reaches the caller and the listener never sees a start.
        String sign = sign(bizUserId);
        balanceInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().balanceInfo(bizUserId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BalanceInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        balanceInfoListener.onRequestFinish();
                        balanceInfoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BalanceInfoModel balanceInfoModel) {
                        balanceInfoListener.onRequestFinish();
                        balanceInfoListener.getData(balanceInfoModel);
                    }
                }));
    }
}
