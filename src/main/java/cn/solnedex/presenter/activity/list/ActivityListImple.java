/*
 * Requests the activity list from the store API service and reports the outcome to an
 * ActivityListListener. Each activityList call first signals onRequestStart, runs the request on
 * the IO scheduler, and delivers the result on the Android main thread. There the listener gets
 * onRequestFinish, followed by either getData or showError.
 */
package cn.solnedex.presenter.activity.list;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.activity.ActivityListModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动列表业务逻辑
 */
public class ActivityListImple extends BasePresenterImpl implements ActivityListPresenter {

    private Context context;
    private ActivityListListener activityListListener;

    public ActivityListImple(Context context, ActivityListListener activityListener) {
        this.context = context;
        this.activityListListener = activityListener;
    }

    @Override
    public void activityList(Map<String, Object> query, Map<String, Object> body) {
        // This runs on the caller's thread before the request is built, so the start comes before
        // any result callback.
        activityListListener.onRequestStart();
        // The query and body maps are passed as given to the store service's activityList call.
        // The resulting subscription goes to addSubscription, inherited from BasePresenterImpl.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .activityList(query, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityListModel>() {
                    // Nothing is reported on completion; the listener learns that the request
                    // ended from onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        activityListListener.onRequestFinish();
                        // The throwable is converted by ExceptionHandle, and only its message
                        // field reaches the listener.
                        activityListListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ActivityListModel model) {
                        activityListListener.onRequestFinish();
                        activityListListener.getData(model);
                    }
                }));
    }
}
