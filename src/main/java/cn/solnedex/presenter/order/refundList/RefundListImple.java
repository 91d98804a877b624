/*
 * Requests a refund list from the store API with a query map and a body map and reports the
 * RefundListModel or the error text to a listener. Start is signalled before subscribing; both
 * outcome paths signal finish first and run on the main thread.
 */
package cn.solnedex.presenter.order.refundList;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.order.RefundListModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefundListImple extends BasePresenterImpl implements RefundListPresenter {

    public Context context;
    public RefundListListener refundListListener;

    public RefundListImple(Context context, RefundListListener refundListListener) {

        this.context = context;
        this.refundListListener = refundListListener;
    }

    @Override
    public void refundList(Map<String, Object> refundListMap, Map<String, Object> bodyMap) {
        refundListListener.onRequestStart();
        // Work is subscribed on the IO scheduler and observed on the Android main thread, and the
        // subscription goes to the inherited addSubscription.
        addSubscription(ApiManager.getInstence()
                .getStoreApiService()
                .refundList(refundListMap, bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RefundListModel>() {

                    // Left empty, so finish is signalled only inside onError and onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        refundListListener.onRequestFinish();
                        refundListListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(RefundListModel refundListModel) {
                        refundListListener.onRequestFinish();
                        refundListListener.getData(refundListModel);
                    }


                }));
    }
}
