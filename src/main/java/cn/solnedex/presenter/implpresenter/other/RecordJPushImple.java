/*
 * Presenter that requests a paged list of records through the app API service and reports to a
 * RecordJPushListener. recordJPush first writes pageNo and pageSize into the caller's map and
 * signs it. It then signals the start and subscribes, with io-thread work and main-thread
 * callbacks. The page values reach the request twice: as map entries and as separate arguments to
 * the service method.
 */
package cn.solnedex.presenter.implpresenter.other;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.RecordJPushModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.other.RecordJPushListener;
import cn.solnedex.presenter.intermediator.other.RecordJPushPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordJPushImple extends BasePresenterImpl implements RecordJPushPresenter {
    public Context context;
    public RecordJPushListener recordJPushListener;

    public RecordJPushImple(Context context, RecordJPushListener recordJPushListener) {
        this.context = context;
        this.recordJPushListener = recordJPushListener;
    }

    public static RecordJPushListener getRecordJPushListener(RecordJPushImple recordJPushImple) {
        return recordJPushImple.recordJPushListener;
    }

    /**
     * put overwrites any existing pageNo or pageSize keys, so the map must be mutable. For pageNo
     * 2 and pageSize 10 the map gains the boxed Integers 2 and 10, and these entries are in place
     * before signForObject runs.
     */
    private void sign(int pageNo, int pageSize, Map<String, Object> parame) {
        parame.put("pageNo", pageNo);
        parame.put("pageSize", pageSize);
        HttpUtils.signForObject(parame);
    }

    @Override
    public void recordJPush(int pageNo, int pageSize, Map<String, Object> parame) {
        sign(pageNo, pageSize, parame);
        recordJPushListener.onRequestStart();
        Subscription sub = ApiManager.getInstence().getAppApiService()
                .recordJPush(pageNo, pageSize, parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecordJPushModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getRecordJPushListener(RecordJPushImple.this).onRequestFinish();
                        // showError may receive null when the exception carries no message.
                        getRecordJPushListener(RecordJPushImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(RecordJPushModel recordJPushModel) {
                        getRecordJPushListener(RecordJPushImple.this).onRequestFinish();
                        getRecordJPushListener(RecordJPushImple.this).getData(recordJPushModel);
                    }
                });
        addSubscription(sub);
    }
}
