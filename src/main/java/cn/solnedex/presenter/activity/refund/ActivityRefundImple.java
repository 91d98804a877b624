/*
 * Requests a refund for one activity by its id through the store API service and reports back to
 * an ActivityRefundListener. activityRefund signals onRequestStart, performs the call on the IO
 * scheduler, and observes the response on the Android main thread. There onRequestFinish comes
 * first, then getData with the refund model or showError with a message.
 */
package cn.solnedex.presenter.activity.refund;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.activity.ActivityRefundModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动退款业务逻辑
 */
public class ActivityRefundImple extends BasePresenterImpl implements ActivityRefundPresenter {

    private Context context;
    private ActivityRefundListener activityRefundListener;

    public ActivityRefundImple(Context context, ActivityRefundListener activityRefundListener) {
        this.context = context;
        this.activityRefundListener = activityRefundListener;
    }

    @Override
    public void activityRefund(String activityId) {
        // This is called on the caller's thread before the request is built, ahead of any result
        // callback.
        activityRefundListener.onRequestStart();
        // The activity id is the only input and is passed as given to the store service's
        // activityRefund call. The subscription is kept through addSubscription from
        // BasePresenterImpl.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .activityRefund(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityRefundModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        activityRefundListener.onRequestFinish();
                        // ExceptionHandle converts the throwable, and only the message from its
                        // result is shown.
                        activityRefundListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ActivityRefundModel model) {
                        // The finish callback is issued before getData, matching the order used on
                        // the error path.
                        activityRefundListener.onRequestFinish();
                        activityRefundListener.getData(model);
                    }
                }));
    }
}
