/*
 * Fetches one page of integral records from the store API and hands it to an IntegralListListener.
 * integralList adds paging values to the caller's map, signs it, and calls onRequestStart. It then
 * subscribes to integralList with page, size and the map, running on Schedulers.io() and calling
 * back on the main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.IntegralListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.IntegralListListener;
import cn.solnedex.presenter.intermediator.info.IntegralListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralListImple extends BasePresenterImpl implements IntegralListPresenter {
    public Context context;

    public IntegralListListener integralListListener;

    /**
     * ilist is stored as the listener that every callback below uses.
     */
    public IntegralListImple(Context context, IntegralListListener ilist) {
        this.context = context;
        this.integralListListener = ilist;
    }

    /**
     * Changes the caller's map: for page 3 and size 20 the map ends with pageNo=3 and pageSize=20,
     * replacing any previous entries. Only after that does it call signForObject.
     */
    private void sign(int page, int size, Map<String, Object> map) {
        map.put("pageNo", page);
        map.put("pageSize", size);
        HttpUtils.signForObject(map);
    }

    @Override
    public void integralList(int page, int size, Map<String, Object> map) {
        sign(page, size, map);
        integralListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().integralList(page, size, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IntegralListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        integralListListener.onRequestFinish();
                        // showError may receive null when the throwable carries no message.
                        integralListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(IntegralListModel integralListModel) {
                        integralListListener.onRequestFinish();
                        integralListListener.getData(integralListModel);
                    }
                }));
    }
}
