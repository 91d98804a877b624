// Stand-in for OkGo 3.x's DeleteRequest (an HTTP DELETE): params go to the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
        isSpliceUrl = true;
    }

    @Override
    protected String method() {
        return "DELETE";
    }
}
