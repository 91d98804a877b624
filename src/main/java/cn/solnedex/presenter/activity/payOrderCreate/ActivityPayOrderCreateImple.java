/*
 * Creates a payment order for an activity through the store API service and reports the outcome to
 * an ActivityPayOrderCreateListener. Calling activityPayOrderCreate signals onRequestStart and
 * sends the parameter map on the IO scheduler. The response is observed on the Android main
 * thread, where onRequestFinish is followed by getData with the created order model, or by
 * showError.
 */
package cn.solnedex.presenter.activity.payOrderCreate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.activity.ActivityPayOrderCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动发起支付业务逻辑
 */
public class ActivityPayOrderCreateImple extends BasePresenterImpl implements ActivityPayOrderCreatePresenter {

    private Context context;
    private ActivityPayOrderCreateListener activityPayOrderCreateListener;

    public ActivityPayOrderCreateImple(Context context, ActivityPayOrderCreateListener activityPayOrderCreateListener) {
        this.context = context;
        this.activityPayOrderCreateListener = activityPayOrderCreateListener;
    }

    @Override
    public void activityPayOrderCreate(Map<String, Object> param) {
        // This is signalled synchronously before the request is subscribed, so it precedes both
        // result callbacks.
        activityPayOrderCreateListener.onRequestStart();
        // The single parameter map is handed as given to the store service's
        // activityPayOrderCreate call. The subscription is registered through addSubscription from
        // BasePresenterImpl.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .activityPayOrderCreate(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityPayOrderCreateModel>() {
                    // Completion carries no extra callback; the request's end is reported by
                    // onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        activityPayOrderCreateListener.onRequestFinish();
                        // The error is first turned into ExceptionHandle's result, and its message
                        // text is what showError receives.
                        activityPayOrderCreateListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ActivityPayOrderCreateModel model) {
                        // Finish is reported before the model is handed over, so the listener sees
                        // the request end first.
                        activityPayOrderCreateListener.onRequestFinish();
                        activityPayOrderCreateListener.getData(model);
                    }
                }));
    }
}
