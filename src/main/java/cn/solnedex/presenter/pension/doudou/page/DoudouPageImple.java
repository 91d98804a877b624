/*
 * Fetches one page of doudou records from the store API using a caller-supplied parameter map and
 * reports to a DoudouPageListener. The map goes through HttpUtils.signForObject first, then
 * onRequestStart fires. The doudouPage call runs on the IO scheduler and results arrive on the
 * main thread. The listener receives the whole BaseResponse wrapper rather than just the page, so
 * unwrapping is left to it.
 */
package cn.solnedex.presenter.pension.doudou.page;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.pension.doudou.DoudouPageModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoudouPageImple extends BasePresenterImpl implements DoudouPagePresenter
{
    private Context context;
    private DoudouPageListener doudouPageListener;

    public DoudouPageImple(Context context, DoudouPageListener doudouPageListener)
    {
        this.context = context;
        this.doudouPageListener = doudouPageListener;
    }

    @Override
    public void aiDouDouList(Map<String, Object> map)
    {

        // Called before the request is built, so any changes it makes to the map are included in
        // what doudouPage sends.
        HttpUtils.signForObject(map);

        doudouPageListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().doudouPage(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<BasePageResponse<DoudouPageModel>>>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        doudouPageListener.onRequestFinish();
                        doudouPageListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(BaseResponse<BasePageResponse<DoudouPageModel>> response)
                    {

                        // onRequestFinish comes before getData so loading state is cleared before
                        // the page is handled.
                        doudouPageListener.onRequestFinish();
                        doudouPageListener.getData(response);
                    }
                }));

    }
}
