/*
 * Holds the single-coupon reminder's title and text, which Gson reads from the config's title and
 * description keys.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 单张优惠券提醒弹窗（style 1）的 config
 */
public class CouponTouchBean {
    @SerializedName("title")
    private String title;
    /**
     * JSON key description, returned by getMessage.
     */
    @SerializedName("description")
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CouponTouchBean{title=" + title + ", message=" + message + "}";
    }
}
