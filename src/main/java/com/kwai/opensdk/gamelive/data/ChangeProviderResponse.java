/*
 * Gson response holding one URL, read from the JSON key pushRtmpUrl.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeProviderResponse implements Serializable {
    @SerializedName("pushRtmpUrl")
    public String url;
}
