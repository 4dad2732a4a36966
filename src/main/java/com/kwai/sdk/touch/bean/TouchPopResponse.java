/*
 * Gson envelope for a popup query: a result code, a message under msg, and the popup items under
 * items.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TouchPopResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("msg")
    private String message;
    @SerializedName("items")
    private List<TouchPopBean> mKwaiTouchPopBeans;

    /**
     * True only for result 1; a missing result reads as 0 and fails.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    @Override
    public String toString() {
        return "KwaiTouchPopResponse{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", mKwaiTouchPopBeans=" + mKwaiTouchPopBeans +
                '}';
    }

    public List<TouchPopBean> getTouchPopBeans() {
        return mKwaiTouchPopBeans;
    }
}
