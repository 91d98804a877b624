/*
 * Requests the receiptor list from the store API and reports back through a listener.
 * receiptorList first signals start, then runs the request on an IO thread and delivers the result
 * or an error message on the Android main thread. The subscription goes to the base class's
 * addSubscription.
 */
package cn.solnedex.presenter.receiptor.list;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.receiptor.ReceiptorListModel;
import cn.solnedex.model.receiptor.ReceiptorListVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiptorListImple extends BasePresenterImpl implements ReceiptorListPresenter {


    private Context context;
    private ReceiptorListListener listener;

    public ReceiptorListImple(Context context, ReceiptorListListener listener){
        this.context = context;
        this.listener = listener;
    }
    @Override
    public void receiptorList(ReceiptorListVo receiptorListVo) {
        // Start is signalled on the calling thread before the request is subscribed.
        listener.onRequestStart();
        // subscribeOn puts the network call on the IO scheduler, and observeOn brings every
        // callback back to the main thread so the listener can touch views.
        addSubscription(ApiManager.getInstence().getStoreApiService().
                receiptorList(receiptorListVo).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiptorListModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is signalled before showError, so the listener leaves its loading
                        // state before it reports the failure.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ReceiptorListModel receiptorListModel) {
                        listener.onRequestFinish();
                        listener.getData(receiptorListModel);
                    }
                }));
    }
}
