// Stand-in for OkGo 3.x's BodyRequest: a JSON body (upJson), else params as a form body, or in
// the url when isSpliceUrl(true).
package com.lzy.okgo.request.base;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    protected String json;
    protected boolean isSpliceUrl;

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R isSpliceUrl(boolean isSpliceUrl) {
        this.isSpliceUrl = isSpliceUrl;
        return (R) this;
    }

    protected abstract String method();

    /** With neither a JSON body nor params in the body, the body is empty. */
    @Override
    protected okhttp3.Request buildRequest() {
        boolean paramsInUrl = isSpliceUrl || json != null;
        HttpUrl httpUrl = paramsInUrl ? urlWithParams() : (url == null ? null : HttpUrl.parse(url));
        if (httpUrl == null) {
            return null;
        }
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MEDIA_TYPE_JSON, json);
        } else if (!paramsInUrl && !params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            body = RequestBody.create(null, new byte[0]);
        }
        return newBuilder(httpUrl).method(method(), body).build();
    }
}
