// Stand-in for OkGo 3.x's request builder base: url, tag, params, headers, and execute(callback),
// which sends the call with OkHttp on a background thread and answers on the main thread (there,
// unlike OkGo, the callback's convertResponse runs too, just before onSuccess).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** A null key or value is not added; a key given twice keeps the last value. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, char value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    /** The url with the params appended to its query. Null when the url can't be parsed. */
    protected HttpUrl urlWithParams() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /** The OkHttp request for this call, or null when the url is not a valid http(s) url. */
    protected abstract okhttp3.Request buildRequest();

    protected okhttp3.Request.Builder newBuilder(HttpUrl httpUrl) {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder().url(httpUrl).headers(headerBuilder.build()).tag(tag);
    }

    /**
     * onStart runs at once when called on the main thread (else it is posted there). The body is
     * read on the HTTP thread; then, on the main thread, callback.convertResponse parses it and
     * onSuccess (or onError when the call, the HTTP status (not 2xx) or convertResponse failed)
     * and onFinish follow. A call cancelled by OkGo.cancelTag gets no more callbacks.
     */
    public void execute(Callback<?> callback) {
        final Callback<T> cb = (Callback<T>) callback;
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cb.onStart(this);
        } else {
            delivery.post(() -> cb.onStart(this));
        }
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            delivery.post(() -> finish(cb, Response.<T>error(e, null, null)));
            return;
        }
        if (request == null) {
            IllegalArgumentException e = new IllegalArgumentException("bad url: " + url);
            delivery.post(() -> finish(cb, Response.<T>error(e, null, null)));
            return;
        }
        final Call call = okGo.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.post(() -> {
                    if (!call.isCanceled()) {
                        finish(cb, Response.<T>error(e, call, null));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                okhttp3.Response buffered;
                try {
                    ResponseBody body = response.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    MediaType type = body == null ? null : body.contentType();
                    buffered = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                delivery.post(() -> {
                    if (call.isCanceled()) {
                        return;
                    }
                    Response<T> result;
                    if (!buffered.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + buffered.code() + " " + buffered.message()), call, buffered);
                    } else {
                        try {
                            result = Response.success(cb.convertResponse(buffered), call, buffered);
                        } catch (Throwable t) {
                            result = Response.error(t, call, buffered);
                        }
                    }
                    finish(cb, result);
                });
            }
        });
    }

    private static <T> void finish(Callback<T> cb, Response<T> result) {
        if (result.isSuccessful()) {
            cb.onSuccess(result);
        } else {
            cb.onError(result);
        }
        cb.onFinish();
    }
}
