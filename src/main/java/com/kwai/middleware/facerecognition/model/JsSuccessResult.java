/*
 * Fixed success payload for a JavaScript callback. Gson writes it as one "result" field, and the
 * constructor always sets that field to 1.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsSuccessResult implements Serializable {

    public JsSuccessResult() {
        super();
        this.mResult = 1;
    }

    private static final long serialVersionUID = -533034793498314602L;

    @SerializedName("result") public final int mResult;
}
