package cn.solnedex.http;

import android.text.TextUtils;
import android.util.Log;

import cn.solnedex.base.BaseApplication;
import cn.solnedex.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback for the gateway's JSON answers. The body is parsed with Gson into T (the type
 * argument the subclass gives). A BaseResponse whose code is "0" goes to onResult; any other code
 * shows its msg as a toast and onResult is not called. onSuccess is called for every parsed
 * answer, ok or not, after onResult. A network or parse failure (or an exception thrown by
 * onResult) goes to onError, which only logs it.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {
    static final Gson GSON = new Gson();

    private final Type type;

    public JsonCallBack() {
        type = typeArgument(getClass(), JsonCallBack.class);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        onStart();
    }

    public void onStart() {
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    public abstract void onResult(T response);

    @Override
    public void onError(Response<T> response) {
        Log.w("JsonCallBack", "request failed", response.getException());
    }

    @Override
    @SuppressWarnings("rawtypes")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        T body = parse(response, type);
        if (body instanceof BaseResponse && !((BaseResponse) body).isOk()) {
            String msg = ((BaseResponse) body).getMsg();
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(BaseApplication.getIns(), msg);
            }
        } else {
            onResult(body);
        }
        return body;
    }

    static <T> T parse(okhttp3.Response response, Type type) throws java.io.IOException {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        return GSON.fromJson(text, type);
    }

    /**
     * The type argument that cls (or a superclass of it) gives to base, e.g. BaseResponse<X> for
     * `object : JsonCallBack<BaseResponse<X>>()`. Object when it can't be told.
     */
    static Type typeArgument(Class<?> cls, Class<?> base) {
        Class<?> c = cls;
        while (c != null && c != base) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == base) {
                return $Gson$Types.canonicalize(((ParameterizedType) superType).getActualTypeArguments()[0]);
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
