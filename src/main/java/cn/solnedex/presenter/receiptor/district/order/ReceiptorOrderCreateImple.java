/*
 * Places a receiptor order by sending a ReceiptorOrderCreateVo to the store API service and routes
 * the response to a ReceiptorOrderCreateListener. Calling receiptorOrderCreate signals
 * onRequestStart at once. It then subscribes with the network work on an IO thread and the
 * observer on the Android main thread. Exactly one of onNext or onError follows for a failing
 * call, and both paths call onRequestFinish before handing over the model or the error message.
 */
package cn.solnedex.presenter.receiptor.district.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.receiptor.ReceiptorOrderCreateModel;
import cn.solnedex.model.receiptor.ReceiptorOrderCreateVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiptorOrderCreateImple extends BasePresenterImpl implements ReceiptorOrderCreatePresenter {

    private Context context;
    private ReceiptorOrderCreateListener receiptorOrderCreateListener;

    public ReceiptorOrderCreateImple(Context context, ReceiptorOrderCreateListener receiptorOrderCreateListener) {
        this.context = context;
        this.receiptorOrderCreateListener = receiptorOrderCreateListener;
    }


    /**
     * Each call opens a new subscription registered through addSubscription, so two quick calls
     * send two separate orders.
     */
    @Override
    public void receiptorOrderCreate(ReceiptorOrderCreateVo receiptorOrderCreateVo) {
        // Signalled before the observable is built, on whatever thread called this method.
        receiptorOrderCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().receiptorOrderCreate(receiptorOrderCreateVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiptorOrderCreateModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    // ExceptionHandle maps the Throwable to a result, and the listener gets only
                    // its message text.
                    @Override
                    public void onError(Throwable e) {
                        receiptorOrderCreateListener.onRequestFinish();
                        receiptorOrderCreateListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ReceiptorOrderCreateModel model) {
                        receiptorOrderCreateListener.onRequestFinish();
                        receiptorOrderCreateListener.getData(model);
                    }
                }));
    }
}
