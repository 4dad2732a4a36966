/*
 * Gson model for one popup item: a style code under the key style, a jump type, a jump URL and
 * button text, plus a config string that each popup class parses again into its own bean.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.touch.gson.PopConfigAdapter;

public class TouchPopBean {

    @SerializedName("style")
    private int type;
    @SerializedName("jumpType")
    private int jumpType;
    @SerializedName("jumpUrl")
    private String jumpUrl;
    @SerializedName("jumpText")
    private String jumpText;
    /**
     * Filled through PopConfigAdapter rather than Gson's default string reading. A null value
     * makes Gson return a null bean in the popup classes, which then close.
     */
    @SerializedName("config")
    @JsonAdapter(PopConfigAdapter.class)
    private String config;

    public String getJumpText() {
        return jumpText;
    }

    public int getType() {
        return type;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "KwaiTouchPopBean{" +
                "type=" + type +
                ", jumpType=" + jumpType +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", jumpText='" + jumpText + '\'' +
                ", config='" + config + '\'' +
                '}';
    }
}
