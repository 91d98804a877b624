/*
 * Requests an integral total from the store API and passes it to an IntegralTotalListener.
 * integralTotal signs the map through a private helper and calls onRequestStart. It then
 * subscribes to integralTotal, with the network call on an IO thread and the callbacks on the
 * Android main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.IntegralTotalModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.IntegralTotalListener;
import cn.solnedex.presenter.intermediator.info.IntegralTotalPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralTotalImple extends BasePresenterImpl implements IntegralTotalPresenter {

    public Context context;

    public IntegralTotalListener integralTotalListener;

    public IntegralTotalImple(Context context, IntegralTotalListener integralTotalListener) {
        this.context = context;
        this.integralTotalListener = integralTotalListener;
    }


    /**
     * Only delegates to HttpUtils.signForObject and adds no entries of its own, so the map is
     * signed exactly as the caller built it.
     */
    private void sign(Map<String, Object> map) {
        HttpUtils.signForObject(map);
    }

    @Override
    public void integralTotal(Map<String, Object> map) {
        sign(map);
        integralTotalListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().integralTotal(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IntegralTotalModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both terminal paths call onRequestFinish first, so the listener gets a
                        // finish after an error as well as after a delivered model.
                        integralTotalListener.onRequestFinish();
                        integralTotalListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(IntegralTotalModel integralTotalModel) {
                        integralTotalListener.onRequestFinish();
                        integralTotalListener.getData(integralTotalModel);
                    }
                }));
    }
}
