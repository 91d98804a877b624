/*
 * Sends a parameter map to the store API's pensionCardExperience endpoint and reports the outcome
 * to a PensionCardExperienceListener. The request runs on an IO thread and its callbacks run on
 * the Android main thread. The listener hears onRequestStart first, then onRequestFinish followed
 * by either getData or showError.
 */
package cn.solnedex.presenter.pension.experienceCard;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.pension.PensionCardExperienceModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionCardExperienceImple extends BasePresenterImpl implements PensionCardExperiencePresenter {

    public Context context;
    /**
     * Must be set at construction, since pensionCardExperience calls it without a null check.
     */
    public PensionCardExperienceListener pensionCardExperienceListener;

    public PensionCardExperienceImple(Context context, PensionCardExperienceListener pensionCardExperienceListener) {
        this.context = context;
        this.pensionCardExperienceListener = pensionCardExperienceListener;
    }

    @Override
    public void pensionCardExperience(Map<String, Object> map) {
        // Runs before the request is built, so whatever signForObject does to the map is already
        // in place when this same map object reaches the API call.
        HttpUtils.signForObject(map);
        pensionCardExperienceListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionCardExperience(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionCardExperienceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is reported before the error text; getMessage can be null for
                        // some Throwables, and that null goes to showError as is.
                        pensionCardExperienceListener.onRequestFinish();
                        pensionCardExperienceListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PensionCardExperienceModel pensionCardExperienceModel) {
                        pensionCardExperienceListener.onRequestFinish();
                        pensionCardExperienceListener.getData(pensionCardExperienceModel);
                    }
                }));
    }
}
