/*
 * Submits a refund application built from a caller-supplied parameter map and reports the reply to
 * a RefundApplyListener. refundApply() signs the map, marks the request as started and subscribes
 * to the store service. The call runs on an IO thread and the callbacks on the main thread.
 * Success and failure both call onRequestFinish before passing on the model or an error message.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.manager.RefundApplyModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.RefundApplyListener;
import cn.solnedex.presenter.intermediator.manager.RefundApplyPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefundApplyImple extends BasePresenterImpl implements RefundApplyPresenter{

    private Context context;

    private RefundApplyListener refundApplyListener;

    public RefundApplyImple(Context context, RefundApplyListener refundApplyListener) {
        this.context = context;
        this.refundApplyListener = refundApplyListener;
    }
    private void sign(Map<String,Object> SignMap){
        HttpUtils.signForObject(SignMap);
    }
    @Override
    public void refundApply(Map<String, Object> stringObjectMap) {
        // Signing must happen before refund_apply receives the map, because the same map object is
        // what the request sends. Anything signForObject puts into the map is included only if it
        // runs first.
        sign(stringObjectMap);
        refundApplyListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().refund_apply(stringObjectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RefundApplyModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        refundApplyListener.onRequestFinish();
                        refundApplyListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(RefundApplyModel refundApplyModel) {
                        refundApplyListener.onRequestFinish();
                        refundApplyListener.getData(refundApplyModel);
                    }
                }));
    }
}
