/*
 * Gson binding for the JSON that a web page passes to start real-name face verification. Its
 * "data" object holds the identity, order and signing fields that FaceVerifyLauncher copies into
 * the face SDK input. Keys missing from the JSON leave their fields at Java defaults: null for
 * strings and 0 for mResult.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsVerifyRealNameInfoParams implements Serializable {

    public static final class InputData implements Serializable {
        private static final long serialVersionUID = 6016719067358895279L;

        /**
         * Face verify result
         */
        @SerializedName("result") public int mResult;

        /**
         * 证件类型
         */
        @SerializedName("idType") public String mIdType;

        /**
         * 用户证件类型对应的证件号码
         */
        @SerializedName("identity") public String mIdentity;

        /**
         * 订单号
         */
        @SerializedName("orderNo") public String mOrderNo;

        /**
         * 用户真实姓名
         */
        @SerializedName("userName") public String mUserName;

        /**
         * 当前登录开放平台的AppId
         */
        @SerializedName("openApiAppId") public String mOpenApiAppId;

        /**
         * Passed to the face SDK together with the app id, nonce, user id and signature when the
         * verification input is built.
         */
        @SerializedName("openApiAppVersion") public String mOpenApiAppVersion;

        /**
         * 随机数
         */
        @SerializedName("openApiNonce") public String mOpenApiNonce;

        /**
         * 当前登陆的开放平台用户id
         */
        @SerializedName("openApiUserId") public String mOpenApiUserId;

        /**
         * 签名值
         */
        @SerializedName("openApiSign") public String mOpenApiSign;

        /**
         * 用户当前真实IP
         */
        @SerializedName("clientIp") public String mClientIp;

        /**
         * 人脸核身授权key
         */
        @SerializedName("keyLicence") public String mKeyLicence;

    }

    private static final long serialVersionUID = -7019491034381080721L;

    /**
     * Null when the JSON has no "data" key; FaceVerifyJsBridge checks for this before it launches
     * verification.
     */
    @SerializedName("data") public InputData mInputData;
}
