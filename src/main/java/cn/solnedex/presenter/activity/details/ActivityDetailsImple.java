/*
 * Fetches the details of one activity by its id from the store API and passes the outcome to an
 * ActivityDetailsListener. activityDetails calls onRequestStart, then subscribes with the request
 * on the IO scheduler and callbacks on the Android main thread. A returned ActivityDetailsModel is
 * handed to getData; an error is converted by ExceptionHandle and its message shown. Both paths
 * call onRequestFinish before anything else.
 */
package cn.solnedex.presenter.activity.details;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.activity.ActivityDetailsModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动详情
 */
public class ActivityDetailsImple extends BasePresenterImpl implements ActivityDetailsPresenter{
    private ActivityDetailsListener activityDetailsListener;
    private Context context;

    public ActivityDetailsImple(Context context,ActivityDetailsListener activityDetailsListener){
        this.context=context;
        this.activityDetailsListener=activityDetailsListener;
    }

    @Override
    public void activityDetails(String activityId) {
        activityDetailsListener.onRequestStart();
        // The id string is passed unchanged; no check for null or empty is made here.
        addSubscription(ApiManager.getInstence().getStoreApiService().activityDetails(activityId)
                .subscribeOn(Schedulers.io())//被观察者发送事件在IO 线程
                .observeOn(AndroidSchedulers.mainThread())//观察者接受事件在主线程
                .subscribe(new Observer<ActivityDetailsModel>() {
                    // onCompleted does nothing; all listener work happens in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        activityDetailsListener.onRequestFinish();
                        activityDetailsListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ActivityDetailsModel activityDetailsModel) {
                        activityDetailsListener.onRequestFinish();
                        activityDetailsListener.getData(activityDetailsModel);
                    }
                }));
    }
}
