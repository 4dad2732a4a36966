/*
 * Gson model for an image popup's config: an integer id plus separate portrait and landscape image
 * URLs, which the image popup picks between by screen orientation.
 */
package com.kwai.sdk.touch.bean;

import com.google.gson.annotations.SerializedName;

public class BannerBean {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("verticalImageUrl")
    private String verticalImageUrl;

    @SerializedName("horizontalImageUrl")
    private String horizontalImageUrl;

    public int getId() {
        return id;
    }


    public String getVerticalImageUrl() {
        return verticalImageUrl;
    }

    public String getHorizontalImageUrl() {
        return horizontalImageUrl;
    }
}
