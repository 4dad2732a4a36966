package com.kwai.sdk.combus.view.router;

import com.google.gson.Gson;

/**
 * The answer a routed page sends back to its caller, carried as JSON text through
 * KwaiRouter.RouterOperator.callback.
 */
public class KwaiRouterResult {

    public static final int SUCCESS = 1;
    public static final int CANCEL = 0;
    public static final int FAIL = -1;

    public int code;
    public String msg;
    public String data;

    public KwaiRouterResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public KwaiRouterResult setData(String data) {
        this.data = data;
        return this;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public boolean isCancel() {
        return code == CANCEL;
    }

    /**
     * Text that is empty or not a result (a page that answered with plain text) reads as FAIL,
     * carrying the text as its message.
     */
    public static KwaiRouterResult fromGson(String json) {
        try {
            KwaiRouterResult result = new Gson().fromJson(json, KwaiRouterResult.class);
            if (result != null) {
                return result;
            }
        } catch (Exception ignored) {
        }
        return new KwaiRouterResult(FAIL, json);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
