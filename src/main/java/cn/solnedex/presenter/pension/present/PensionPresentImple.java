/*
 * Sends a parameter map to the store API's pensionPresent endpoint and hands the result to a
 * PensionPresentListener. The map first goes through HttpUtils.signForObject, and then
 * onRequestStart fires on the calling thread. The request is subscribed on an IO thread, and its
 * callbacks run on the Android main thread.
 */
package cn.solnedex.presenter.pension.present;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.pension.PensionPresentModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionPresentImple extends BasePresenterImpl implements PensionPresentPresenter {

    public Context context;
    public PensionPresentListener pensionPresentListener;

    public PensionPresentImple(Context context, PensionPresentListener pensionPresentListener) {
        this.context = context;
        this.pensionPresentListener = pensionPresentListener;
    }

    @Override
    public void pensionPresent(Map<String, Object> map) {
        HttpUtils.signForObject(map);
        pensionPresentListener.onRequestStart();
        // The subscription is handed to addSubscription, inherited from BasePresenterImpl, rather
        // than being kept in a field here.
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionPresent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionPresentModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error path and the success path call onRequestFinish first, so
                        // the listener sees finish before showError or getData.
                        pensionPresentListener.onRequestFinish();
                        pensionPresentListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PensionPresentModel pensionPresentModel) {
                        pensionPresentListener.onRequestFinish();
                        pensionPresentListener.getData(pensionPresentModel);
                    }

                }));
    }
}
