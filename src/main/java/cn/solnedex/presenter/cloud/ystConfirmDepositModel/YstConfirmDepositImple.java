/*
 * Sends a signed confirm-deposit request to the cloud account service and reports its progress and
 * result to a YstConfirmDepositListener. ystConfirmDeposit signs the map and calls onRequestStart
 * before it builds the request. The network work is subscribed on an io thread, and results are
 * observed on the Android main thread, where listener calls are made. The subscription is
 * registered with the base presenter through addSubscription.
 */
package cn.solnedex.presenter.cloud.ystConfirmDepositModel;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudConfirmDepositModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YstConfirmDepositImple extends BasePresenterImpl implements YstConfirmDepositPresenter {
    private Context context;
    private YstConfirmDepositListener ystConfirmDepositListener;

    public YstConfirmDepositImple(Context context, YstConfirmDepositListener ystConfirmDepositListener) {
        this.context = context;
        this.ystConfirmDepositListener = ystConfirmDepositListener;
    }

    @Override
    public void ystConfirmDeposit(Map<String, Object> map) {
        // The map is signed before ystConfirmDeposit(map) receives it, so the signed map is the
        // one sent.
        HttpUtils.signForObject(map);
        ystConfirmDepositListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().ystConfirmDeposit(map).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudConfirmDepositModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish is called before the error message is shown, the same
                        // order onNext uses before getData.
                        ystConfirmDepositListener.onRequestFinish();
                        ystConfirmDepositListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CloudConfirmDepositModel s) {
                        ystConfirmDepositListener.onRequestFinish();
                        ystConfirmDepositListener.getData(s);
                    }
                }));

    }

}
