/*
 * Sends a tax lookup with the given parameter map and reports the outcome to a FindTaxListener.
 * findTax signals onRequestStart, then subscribes to the cloud account service's findTax call on
 * the IO scheduler and delivers results on the Android main thread. Either a model (via getData)
 * or an error message follows, each preceded by onRequestFinish.
 */
package cn.solnedex.presenter.account.findTax;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.FindTaxModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 寻找税金
 */
public class FindTaxImple extends BasePresenterImpl implements FindTaxPresenter{

    private FindTaxListener findTaxListener;
    private Context context;

    public FindTaxImple(Context context,FindTaxListener findTaxListener){
        this.context=context;
        this.findTaxListener=findTaxListener;
    }

    @Override
    public void findTax(Map<String, Object> maps) {
        // Called on the caller's thread before the request is subscribed, so the start signal
        // comes before any finish.
        findTaxListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().findTax(maps)
                .subscribeOn(Schedulers.io())//被观察者发送事件在IO 线程
                .observeOn(AndroidSchedulers.mainThread())//观察者接受事件在主线程
                .subscribe(new Observer<FindTaxModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before the message, as in onNext, so every outcome ends the
                        // request state first.
                        findTaxListener.onRequestFinish();
                        findTaxListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(FindTaxModel findTaxModel) {
                        findTaxListener.onRequestFinish();
                        findTaxListener.getData(findTaxModel);
                    }
                }));
    }
}
