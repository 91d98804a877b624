/*
 * Loads the AiDouDou list from the store API and passes the result to an AiDouDouListListener.
 * aiDouDouList signs the given map and fires onRequestStart. It then subscribes with the network
 * work on Schedulers.io() and the callbacks on the main thread. The subscription is handed to the
 * base presenter through addSubscription.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.AiDouDouListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.AiDouDouListListener;
import cn.solnedex.presenter.intermediator.info.AiDouDouListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AiDouDouListImple extends BasePresenterImpl implements AiDouDouListPresenter {
    public Context context;

    public AiDouDouListListener aiDouDouListListener;

    public AiDouDouListImple(Context context, AiDouDouListListener aiDouDouListListener) {
        this.context = context;
        this.aiDouDouListListener = aiDouDouListListener;
    }

    @Override
    public void aiDouDouList(Map<String, Object> map) {
        HttpUtils.signForObject(map);
        aiDouDouListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().aiDouDouList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AiDouDouListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish comes before showError, so the listener can leave its
                        // in-progress state first. e.getMessage() may be null for exceptions built
                        // without a message.
                        aiDouDouListListener.onRequestFinish();
                        aiDouDouListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AiDouDouListModel aiDouDouListModel) {
                        // Both calls run once per emitted model, so each onNext emission repeats
                        // finish and getData.
                        aiDouDouListListener.onRequestFinish();
                        aiDouDouListListener.getData(aiDouDouListModel);
                    }
                }));
    }
}
