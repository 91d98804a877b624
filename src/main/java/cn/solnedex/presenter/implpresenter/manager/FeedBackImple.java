/*
 * Sends a feedback request and reports its progress and outcome to a FeedBackListener. feedBack
 * passes the parameter map through the private sign helper, tells the listener the request has
 * started, then calls the task API service with the network work on the io scheduler and the
 * callbacks on the Android main thread. Either callback first ends the request on the listener,
 * then hands over the FeedBackModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.FeedBackModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.FeedBackListener;
import cn.solnedex.presenter.intermediator.manager.FeedBackPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * FeedBackImple
 */
public class FeedBackImple extends BasePresenterImpl implements FeedBackPresenter{

    public Context context;
    /**
     * Receives every callback of this presenter; because of observeOn below they arrive on the
     * main thread, so the listener may touch views directly.
     */
    public FeedBackListener feedBackListener;

    public FeedBackImple(Context context, FeedBackListener listener) {
        this.context = context;
        this.feedBackListener = listener;
    }

    /**
     * Hands the map to HttpUtils.signForObject; feedBack calls this before the map goes to the
     * service, so anything signing does to the map is in the request.
     */
    private void sign(Map<String,Object> params){
        HttpUtils.signForObject(params);
    }

    @Override
    public void feedBack(Map<String,Object> params) {
        sign(params);
        feedBackListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getTaskApiService().feedBack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FeedBackModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish comes before showError so the listener can end its
                        // started state first; Throwable.getMessage() may be null, and that null
                        // is passed on as is.
                        feedBackListener.onRequestFinish();
                        feedBackListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(FeedBackModel feedBackModel) {
                        feedBackListener.onRequestFinish();
                        feedBackListener.getData(feedBackModel);
                    }
                }));
    }
}
