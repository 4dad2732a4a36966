/*
 * Gson envelope for a red-dot query: a numeric result code plus the red-dot payload under the key
 * floatingRedDots.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.SerializedName;

public class GlobalRedDotResponse {

    public RedDotBean getRedDotBean() {
        return mKwaiRedDotBean;
    }

    @SerializedName("result")
    private int result;

    @SerializedName("floatingRedDots")
    private RedDotBean mKwaiRedDotBean;


    /**
     * Only a result of 1 counts as success; 0, or a missing key (which leaves the int at 0), gives
     * false.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    @Override
    public String toString() {
        return "KwaiGlobalRedDotResponse{" +
                "result=" + result +
                ", mKwaiRedDotBean=" + mKwaiRedDotBean +
                '}';
    }
}
