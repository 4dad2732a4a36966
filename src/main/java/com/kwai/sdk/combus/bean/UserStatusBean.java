package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;

/**
 * The heartbeat's answer: the next interval in seconds, and the parts handed to the processors.
 */
public class UserStatusBean {

    @SerializedName("result")
    private int result;

    @SerializedName("interval")
    private long interval;

    @SerializedName("addiction")
    private AddictionInfo addiction;

    @SerializedName("upload_log")
    private UploadLogBean uploadLog;

    public boolean isSuccess() {
        return result == 1;
    }

    public long getInterval() {
        return interval;
    }

    public AddictionInfo getAddiction() {
        return addiction;
    }

    public UploadLogBean getUploadLog() {
        return uploadLog;
    }

    /**
     * The server's log request; LogReportHelper reads it back from its JSON form.
     */
    public static class UploadLogBean {

        @SerializedName("need_upload")
        private boolean needUpload;

        @SerializedName("force_upload")
        private boolean forceUpload;

        // LogReportHelper's own limits, kept when the server leaves them out.
        @SerializedName("file_size_limit")
        private long fileSizeLimit = 10 * 1024 * 1024;

        @SerializedName("retry_times_limit")
        private int retryTimesLimit = 3;
    }

    @Override
    public String toString() {
        return "UserStatusBean{result=" + result + ", interval=" + interval + "}";
    }
}
