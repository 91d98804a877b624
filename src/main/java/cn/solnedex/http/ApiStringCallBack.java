package cn.solnedex.http;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.ResponseBody;

/**
 * OkGo callback that hands the body to onSuccess as plain text (T is String). Failures go to
 * onError, which only logs them.
 */
public abstract class ApiStringCallBack<T> extends AbsCallback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        onStart();
    }

    public void onStart() {
    }

    @Override
    public abstract void onSuccess(Response<T> response);

    @Override
    public void onError(Response<T> response) {
        Log.w("ApiStringCallBack", "request failed", response.getException());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return (T) (body == null ? "" : body.string());
    }
}
