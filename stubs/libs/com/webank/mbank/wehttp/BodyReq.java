// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a request with a JSON body.
package com.webank.mbank.wehttp;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BodyReq<T> extends BaseReq<T, BodyReq<T>> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json = "";

    public BodyReq(WeOkHttp okHttp, String method, String url) {
        super(okHttp, method, url);
    }

    /** Sends value as JSON (the client's adapter writes it). */
    public BodyReq<T> bodyJson(Object value) {
        json = context().adapter().to(value);
        return this;
    }

    @Override
    protected Call createCall() {
        return okHttp.client().newCall(getRequestBuilder().url(buildUrl().build())
                .method(module, RequestBody.create(JSON, json)).build());
    }
}
