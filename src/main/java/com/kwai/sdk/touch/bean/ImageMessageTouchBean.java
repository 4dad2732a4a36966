/*
 * Holds the image-and-text pop-up's id, title, text and image address, read by Gson from the
 * config JSON.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 图文弹窗（style 3）的 config；id 用于“今日不再提醒”
 */
public class ImageMessageTouchBean {
    /**
     * Stays 0 when the config has no id key.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    /**
     * JSON key description, returned by getMessage.
     */
    @SerializedName("description")
    private String message;
    @SerializedName("imageUrl")
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "ImageMessageTouchBean{id=" + id + ", title=" + title + ", imageUrl=" + imageUrl + "}";
    }
}
