/*
 * Fetches logistics data for one order and passes the outcome to a LogisticsListener. logistics()
 * signs the order id, tells the listener a request has begun, then subscribes to the store service
 * call. The call runs on an IO thread and its result or error comes back on the Android main
 * thread. Each outcome first calls onRequestFinish and then hands over either the model or a
 * message from ExceptionHandle, so the listener sees start, then finish, then data or an error.
 */
package cn.solnedex.presenter.implpresenter.info.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.order.LogisticsModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.order.LogisticsListener;
import cn.solnedex.presenter.intermediator.info.order.LogisticsPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsImple extends BasePresenterImpl implements LogisticsPresenter{

    private LogisticsListener logisticsListener;
    private Context context;

    public LogisticsImple(Context context, LogisticsListener logisticsListener) {
        this.context = context;
        this.logisticsListener = logisticsListener;
    }

    /**
     * The signature is built from the order id alone, wrapped in a StringBuilder because that is
     * the type HttpUtils.sign takes.
     */
    private String sign(String orderId){
        return HttpUtils.sign(new StringBuilder().append(orderId));
    }

    @Override
    public void logistics(String orderId) {
        String sign = sign(orderId);
        logisticsListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().logistics(orderId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogisticsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logisticsListener.onRequestFinish();
                        logisticsListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(LogisticsModel logisticsModel) {
                        logisticsListener.onRequestFinish();
                        logisticsListener.getData(logisticsModel);
                    }
                }));
    }
}
