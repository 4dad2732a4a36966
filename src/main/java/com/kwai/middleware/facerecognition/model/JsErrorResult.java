/*
 * Gson-annotated immutable payload that reports a failed face verification to a JavaScript
 * callback as a "result" code and an "error_msg" string.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsErrorResult implements Serializable {

    private static final long serialVersionUID = -4781622475891758167L;

    @SerializedName("result") public final int mResult;

    @SerializedName("error_msg") public final String mErrorMsg;

    public JsErrorResult(int errorCode, String errorMsg) {
        super();
        this.mResult = errorCode;
        this.mErrorMsg = errorMsg;
    }
}
