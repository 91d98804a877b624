// Stand-in for OkGo 3.x's NoBodyRequest: params go to the url's query string.
package com.lzy.okgo.request.base;

import okhttp3.HttpUrl;

@SuppressWarnings("rawtypes")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    protected abstract String method();

    @Override
    protected okhttp3.Request buildRequest() {
        HttpUrl httpUrl = urlWithParams();
        if (httpUrl == null) {
            return null;
        }
        return newBuilder(httpUrl).method(method(), null).build();
    }
}
