/*
 * Requests evaluation counts for one goods id and passes the result to an EvaluateCountListener.
 * evaluateCount announces start and calls the store API service with the raw id and no signature.
 * It subscribes on the io scheduler, observes on the main thread, and gives the subscription to
 * addSubscription. Success yields onRequestFinish then getData; failure yields onRequestFinish
 * then showError with the throwable's message.
 */
package cn.solnedex.presenter.evaluate.evaluateCount;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.evaluate.EvaluateCountModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateCountImple extends BasePresenterImpl implements EvaluateCountPresenter {
    public EvaluateCountListener evaluateCountListener;
    public Context context;

    public EvaluateCountImple(Context context, EvaluateCountListener evaluateCountListener) {
        this.context = context;
        this.evaluateCountListener = evaluateCountListener;
    }

    @Override
    public void evaluateCount(String goodsId) {
        evaluateCountListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().evaluateCount(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EvaluateCountModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null, for example for an exception built without a
                        // message, and it is passed to showError as is.
                        evaluateCountListener.onRequestFinish();
                        evaluateCountListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(EvaluateCountModel evaluateCountModel) {
                        evaluateCountListener.onRequestFinish();
                        evaluateCountListener.getData(evaluateCountModel);
                    }
                }));
    }
}
