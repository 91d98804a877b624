/*
 * Requests growth-record data from the store API service with a parameter map and passes the
 * result to a listener. The map is sent as given, without the HttpUtils.signForObject step used by
 * the order-creation presenters. The work runs on the io scheduler with callbacks on the Android
 * main thread, and addSubscription keeps the subscription. The listener sees onRequestStart, then
 * onRequestFinish plus either getData or showError.
 */
package cn.solnedex.presenter.vip.growthRecord;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.vip.GrowthRecordModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GrowthRecordImple extends BasePresenterImpl implements GrowthRecordPresenter{
    private Context context;
    private GrowthRecordListener listener;

    public GrowthRecordImple(Context context, GrowthRecordListener listener) {
        this.context=context;
        this.listener=listener;
    }

    @Override
    public void growthRecord(Map<String, Object> map) {
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().growthRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GrowthRecordModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading state is closed before the error is shown, matching the
                        // order in onNext.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(GrowthRecordModel growthRecordModel) {
                        listener.onRequestFinish();
                        listener.getData(growthRecordModel);
                    }
                })
        );
    }
}
