/*
 * Creates a receiptor pay order from a key-value request map through the store API service, and
 * reports back to a ReceiptorPayOrderCreateListener. The listener is told onRequestStart, the
 * request runs on an IO thread, and the outcome is observed on the Android main thread.
 * onRequestFinish is then followed by getData for a model or by showError for a message that
 * ExceptionHandle derives.
 */
package cn.solnedex.presenter.receiptor.district.payorder;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.receiptor.ReceiptorPayOrderCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiptorPayOrderCreateImple extends BasePresenterImpl implements ReceiptorPayOrderCreatePresenter {

    private Context context;
    private ReceiptorPayOrderCreateListener listener;

    public ReceiptorPayOrderCreateImple(Context context, ReceiptorPayOrderCreateListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * The map is forwarded as is to receiptorPayOrderCreate, and BasePresenterImpl's
     * addSubscription keeps the subscription.
     */
    @Override
    public void receiptorPayOrderCreate(Map<String, Object> request) {
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().receiptorPayOrderCreate(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiptorPayOrderCreateModel>() {
                    // Left empty because the finish callback is already issued in onNext and
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ReceiptorPayOrderCreateModel model) {
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                }));
    }
}
