/*
 * Gson binding for a JavaScript request body whose "data" object carries a result, a type and a
 * token. The @Keep on the outer class keeps code shrinking from removing or renaming it.
 */
package com.kwai.middleware.facerecognition.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class JsFaceValidateParams implements Serializable {

    public static final class InputData implements Serializable {

        private static final long serialVersionUID = -4466756045625149649L;

        @SerializedName("result") public int mResult;

        @SerializedName("type") public String mType;

        @SerializedName("token") public String mToken;

    }

    private static final long serialVersionUID = 4716894304041561475L;

    @SerializedName("data") public InputData mInputData;

}
