/*
 * Gson model for the coupon query reply. It holds a code and message plus an optional "data"
 * object with the popup title and content.
 */
package com.kwai.sdk.coupon.response;

import com.google.gson.annotations.SerializedName;

public class CouponTouchResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private PopupContent PopupModel;

    public int getCode() {
        return code;
    }

    /**
     * Returns the "data" object, or null when the reply has no such field.
     */
    public PopupContent getData() {
        return PopupModel;
    }

    public static class PopupContent {

        @SerializedName("title")
        private String title;

        @SerializedName("content")
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
