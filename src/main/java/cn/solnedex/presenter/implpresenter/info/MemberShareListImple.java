/*
 * Loads one page of member share entries through the app API service rather than the store one,
 * and reports to a MemberShareListListener. Before sending, the page number and size are written
 * into the caller's map as strings and the whole map is signed, so the signature covers paging
 * too. The listener hears onRequestStart, then onRequestFinish followed by getData or showError.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.newApi.info.MemberShareListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.MemberShareListListener;
import cn.solnedex.presenter.intermediator.info.MemberShareListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberShareListImple extends BasePresenterImpl implements MemberShareListPresenter {
    private Context context;
    private MemberShareListListener memberShareListListener;

    public MemberShareListImple(Context context, MemberShareListListener memberShareListListener) {
        this.context = context;
        this.memberShareListListener = memberShareListListener;
    }

    /**
     * Mutates the caller's map: pageNo 1 and pageSize 20 are stored as "1" and "20", replacing any
     * existing entries under those keys, before signForObject runs. A null map throws
     * NullPointerException at the first put.
     */
    private void sign(int pageNo, int pageSize, Map<String, Object> params) {
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        HttpUtils.signForObject(params);
    }

    @Override
    public void memberShareList(int pageNo, int pageSize, Map<String, Object> params) {
        // Paging must be written into params before signing, or the signature would not include
        // it.
        sign(pageNo, pageSize, params);
        memberShareListListener.onRequestStart();
        // Page number and size travel twice, as int arguments and as string entries inside the
        // signed map; work runs on the io scheduler with callbacks on the main thread.
        addSubscription(ApiManager.getInstence().getAppApiService()
                .member_share_list(pageNo, pageSize, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberShareListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish precedes showError so progress state clears when a page
                        // fails to load.
                        memberShareListListener.onRequestFinish();
                        memberShareListListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(MemberShareListModel memberShareListModel) {
                        memberShareListListener.onRequestFinish();
                        memberShareListListener.getData(memberShareListModel);
                    }
                }));
    }
}
