package cn.solnedex.http;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;

/**
 * OkGo callback that parses the body with Gson into T and hands it to onSuccess as it is: the
 * caller checks the answer's code itself. Failures go to onError, which only logs them.
 */
public abstract class ApiJsonCallBack<T> extends AbsCallback<T> {
    private final Type type;

    public ApiJsonCallBack() {
        type = JsonCallBack.typeArgument(getClass(), ApiJsonCallBack.class);
    }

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
        Log.w("ApiJsonCallBack", "request failed", response.getException());
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return JsonCallBack.parse(response, type);
    }
}
