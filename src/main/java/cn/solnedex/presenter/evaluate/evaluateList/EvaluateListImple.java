/*
 * Requests a list of evaluations and delivers it to an EvaluateListListener. evaluateList first
 * passes the caller's map to HttpUtils.signForObject, then signals start, sends that same map to
 * the store API service, and registers the subscription with addSubscription. Results arrive on
 * the main thread as onRequestFinish followed by getData or showError.
 */
package cn.solnedex.presenter.evaluate.evaluateList;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.evaluate.EvaluateListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateListImple extends BasePresenterImpl implements EvaluateListPresenter {
    public EvaluateListListener evaluateListListener;
    public Context context;

    public EvaluateListImple(Context context, EvaluateListListener evaluateListListener) {
        this.context = context;
        this.evaluateListListener = evaluateListListener;
    }

    /**
     * Hands the whole map to HttpUtils.signForObject; the same map instance is what the request
     * then sends.
     */
    private void sign(Map<String, Object> params) {
        HttpUtils.signForObject(params);
    }

    @Override
    public void evaluateList(Map<String, Object> params) {
        // Runs before the map is sent, so any entry added to params after this call is not seen by
        // signForObject.
        sign(params);
        evaluateListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().evaluateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EvaluateListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        evaluateListListener.onRequestFinish();
                        evaluateListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(EvaluateListModel evaluateListModel) {
                        evaluateListListener.onRequestFinish();
                        evaluateListListener.getData(evaluateListModel);
                    }
                }));
    }
}
