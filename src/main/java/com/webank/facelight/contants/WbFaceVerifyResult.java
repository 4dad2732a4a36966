/*
 * A plain holder: every field starts at its Java default (false or null), is filled through
 * setters, and is read by the result listener. It is Serializable, as is WbFaceError, so a whole
 * result, including its error, can be serialised.
 */
package com.webank.facelight.contants;

import java.io.Serializable;

/**
 * The outcome of one face verification handed to WbCloudFaceVeirfyResultListener: success, the
 * order, the server's sign, live rate and similarity, the best photo (Base64), or the error.
 */
public class WbFaceVerifyResult implements Serializable {

    private boolean isSuccess;
    private String orderNo;
    private String sign;
    /**
     * Kept as text; nothing here parses or range-checks the rate.
     */
    private String liveRate;
    /**
     * Also text, with no parsing or checks.
     */
    private String similarity;
    private String userImageString;
    /**
     * Null until setError is called; isSuccess is a separate flag and is not derived from it.
     */
    private WbFaceError error;

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Named setIsSuccess while the getter is isSuccess, so bean tools that pair getters with
     * setters by name may not match them.
     */
    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public void setLiveRate(String liveRate) {
        this.liveRate = liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public void setUserImageString(String userImageString) {
        this.userImageString = userImageString;
    }

    public WbFaceError getError() {
        return error;
    }

    public void setError(WbFaceError error) {
        this.error = error;
    }
}
