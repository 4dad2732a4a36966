// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a request without a body.
package com.webank.mbank.wehttp;

import okhttp3.Call;

public class SimpleReq<T> extends BaseReq<T, SimpleReq<T>> {

    public SimpleReq(WeOkHttp okHttp, String method, String url) {
        super(okHttp, method, url);
    }

    @Override
    protected Call createCall() {
        return okHttp.client().newCall(getRequestBuilder().url(buildUrl().build()).method(module, null).build());
    }
}
