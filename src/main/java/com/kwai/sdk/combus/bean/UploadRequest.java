package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The log-upload report: the uploaded file's id, or the reason no file was uploaded.
 */
public class UploadRequest {

    @SerializedName("sfid")
    private final String sfid;

    public UploadRequest(String sfid) {
        this.sfid = sfid;
    }
}
