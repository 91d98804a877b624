/*
 * Sends an evaluate-add request built from a caller-supplied map and reports the result to an
 * EvaluateAddListener. evaluateAdd signals start, sends params to the store API service with no
 * signing step, unlike the list presenters, and registers the subscription with the inherited
 * addSubscription. The response is delivered on the Android main thread as onRequestFinish then
 * getData, or as onRequestFinish then showError.
 */
package cn.solnedex.presenter.evaluate.evaluateAdd;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.evaluate.EvaluateAddModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateAddImple extends BasePresenterImpl implements EvaluateAddPresenter {
    public EvaluateAddListener evaluateAddListener;
    public Context context;

    public EvaluateAddImple(Context context, EvaluateAddListener evaluateAddListener) {
        this.context = context;
        this.evaluateAddListener = evaluateAddListener;
    }

    @Override
    public void evaluateAdd(Map<String, Object> params) {
        // Called synchronously before subscribing, so it precedes any callback from the request.
        evaluateAddListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().evaluateAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EvaluateAddModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        evaluateAddListener.onRequestFinish();
                        evaluateAddListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(EvaluateAddModel evaluateAddModel) {
                        evaluateAddListener.onRequestFinish();
                        evaluateAddListener.getData(evaluateAddModel);
                    }
                }));
    }
}
