/*
 * Fetches one page of pension records from the store API service. The page number and size are
 * written into the caller's parameter map, the map is signed, and the request is sent with the
 * page values and the map. The call is issued on an IO thread, and the listener is notified on the
 * main thread. Finish is reported before data or error.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.PensionRecordListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.PensionRecordListListener;
import cn.solnedex.presenter.intermediator.info.PensionRecordListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionRecordListImple extends BasePresenterImpl implements PensionRecordListPresenter {

    public Context context;
    public PensionRecordListListener pensionRecordListListener;

    public PensionRecordListImple(Context context, PensionRecordListListener pensionRecordListListener) {
        this.context = context;
        this.pensionRecordListListener = pensionRecordListListener;
    }

    /**
     * Changes the caller's map. The keys "pageNo" and "pageSize" are added, or replaced if already
     * present. For example, pageNo 2 and pageSize 10 set pageNo=2 and pageSize=10, whatever those
     * keys held before.
     */
    private void sign(int pageNo, int pageSize, Map<String, Object> postParams) {


        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);

        // Signing happens after the page entries are added, so they are in the map when it reaches
        // signForObject.
        HttpUtils.signForObject(postParams);
    }


    @Override
    public void pensionRecordList(int pageIndex, int pageSize, Map<String, Object> postParams) {
        sign(pageIndex, pageSize, postParams);
        pensionRecordListListener.onRequestStart();
        // pageIndex and pageSize are passed to the service as separate arguments, and the same
        // values are also held in postParams under the keys pageNo and pageSize.
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionRecordList(pageIndex, pageSize, postParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionRecordListModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pensionRecordListListener.onRequestFinish();
                        pensionRecordListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PensionRecordListModel pensionRecordListModel) {
                        // Each page's model goes to the listener as received, and nothing is
                        // merged with earlier pages here.
                        pensionRecordListListener.onRequestFinish();
                        pensionRecordListListener.getData(pensionRecordListModel);
                    }
                }));
    }
}
