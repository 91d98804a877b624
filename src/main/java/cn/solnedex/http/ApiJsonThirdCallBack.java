package cn.solnedex.http;

import android.text.TextUtils;
import android.util.Log;

import cn.solnedex.util.Constants;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;

/**
 * OkGo callback for a third-party JSON service (not the gateway): the request is authorised with
 * "APPCODE " + Constants.AUTHORIZATION_APPCODE when that is set, and the body is parsed with Gson
 * into T and handed to onSuccess unchecked. Failures go to onError, which only logs them.
 */
public abstract class ApiJsonThirdCallBack<T> extends AbsCallback<T> {
    private final Type type;

    public ApiJsonThirdCallBack() {
        type = JsonCallBack.typeArgument(getClass(), ApiJsonThirdCallBack.class);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (!TextUtils.isEmpty(Constants.AUTHORIZATION_APPCODE)) {
            request.headers("Authorization", "APPCODE " + Constants.AUTHORIZATION_APPCODE);
        }
        onStart();
    }

    public void onStart() {
    }

    @Override
    public abstract void onSuccess(Response<T> response);

    @Override
    public void onError(Response<T> response) {
        Log.w("ApiJsonThirdCallBack", "request failed", response.getException());
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return JsonCallBack.parse(response, type);
    }
}
