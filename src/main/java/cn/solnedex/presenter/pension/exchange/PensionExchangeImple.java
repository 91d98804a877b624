/*
 * Submits a pension exchange request built from a parameter map and reports the result to a
 * PensionExchangeListener. The map is passed to HttpUtils.signForObject, then onRequestStart
 * fires. The pensionExchange call runs on the IO scheduler, with results delivered on the main
 * thread.
 */
package cn.solnedex.presenter.pension.exchange;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.pension.PensionExchangeModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionExchangeImple extends BasePresenterImpl implements PensionExchangePresenter {

    private Context context;
    private PensionExchangeListener pensionExchangeListener;

    public PensionExchangeImple(Context context, PensionExchangeListener pensionExchangeListener) {
        this.context = context;
        this.pensionExchangeListener = pensionExchangeListener;
    }

    @Override
    public void pensionExchange(Map<String, Object> map) {
        // Runs before the request is built, so the map the API receives is the map as it stands
        // after this call.
        HttpUtils.signForObject(map);
        pensionExchangeListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionExchange(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PensionExchangeModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the listener gets onRequestFinish and then a message produced by
                // ExceptionHandle, never the raw exception.
                pensionExchangeListener.onRequestFinish();
                pensionExchangeListener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(PensionExchangeModel t) {
                pensionExchangeListener.onRequestFinish();
                pensionExchangeListener.getData(t);
            }
        }));
    }
}
