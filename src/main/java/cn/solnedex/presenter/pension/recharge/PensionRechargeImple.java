/*
 * Submits a pension recharge with a caller-built parameter map and reports back through a
 * PensionRechargeListener. The map is passed to HttpUtils.signForObject, then onRequestStart fires
 * and pensionRecharge runs on the IO scheduler. onNext or onError then runs on the main thread and
 * calls onRequestFinish before getData or showError.
 */
package cn.solnedex.presenter.pension.recharge;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.pension.PensionRechargeModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionRechargeImple extends BasePresenterImpl implements PensionRechargePresenter {

    private Context context;
    private PensionRechargeListener pensionRechargeListener;

    public PensionRechargeImple(Context context, PensionRechargeListener pensionRechargeListener) {
        this.context = context;
        this.pensionRechargeListener = pensionRechargeListener;
    }

    @Override
    public void pensionRecharge(Map<String, Object> map) {
        HttpUtils.signForObject(map);
        pensionRechargeListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionRecharge(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PensionRechargeModel>() {

            // Left empty because onNext and onError already call onRequestFinish, so nothing
            // remains to clear on completion.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                pensionRechargeListener.onRequestFinish();
                pensionRechargeListener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(PensionRechargeModel t) {
                // The model is delivered as received from the API, with no checks on its contents
                // here.
                pensionRechargeListener.onRequestFinish();
                pensionRechargeListener.getData(t);
            }
        }));
    }
}
