/*
 * Loads pension receiving information from the store API service using a caller-built parameter
 * map. The map is passed to HttpUtils.signForObject and then sent as the request parameters. The
 * call runs on the IO scheduler and its callbacks run on the main thread, where the listener gets
 * onRequestFinish followed by the model or the error message.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.PensionReceiveInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.PensionReceiveInfoListener;
import cn.solnedex.presenter.intermediator.info.PensionReceiveInfoPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionReceiveInfoImple extends BasePresenterImpl implements PensionReceiveInfoPresenter {

    public Context context;
    public PensionReceiveInfoListener pensionReceiveInfoListener;

    public PensionReceiveInfoImple(Context context, PensionReceiveInfoListener pensionReceiveInfoListener) {
        this.context = context;
        this.pensionReceiveInfoListener = pensionReceiveInfoListener;

    }

    @Override
    public void pensionReceiveInfo(Map<String, Object> getParams) {

        // The caller's own map object is handed to signForObject and then to the service call, and
        // the return value of signForObject is not used. Any later change the caller makes to this
        // map will therefore affect the request that was already issued from it.
        HttpUtils.signForObject(getParams);

        pensionReceiveInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionReceiveInfo(getParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionReceiveInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message can be null when the throwable carries none.
                        pensionReceiveInfoListener.onRequestFinish();
                        pensionReceiveInfoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PensionReceiveInfoModel pensionReceiveInfoModel) {
                        pensionReceiveInfoListener.onRequestFinish();
                        pensionReceiveInfoListener.getData(pensionReceiveInfoModel);
                    }
                }));
    }
}
