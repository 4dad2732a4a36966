package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.video.config.RecordConfig;

/**
 * The Result of a recording step.
 */
public class WeRecordResult implements Result<RecordResult> {
    private final boolean success;
    private final RecordResult data;

    /**
     * Private so that results come only from ok or fail.
     */
    private WeRecordResult(boolean success, RecordResult data) {
        this.success = success;
        this.data = data;
    }

    /**
     * Wraps the config and path in a RecordResult and marks it successful.
     */
    public static Result<RecordResult> ok(RecordConfig config, String path) {
        return new WeRecordResult(true, new RecordResult(config, path));
    }

    /**
     * data() is null here, so check isSuccess before reading it.
     */
    public static Result<RecordResult> fail() {
        return new WeRecordResult(false, null);
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public RecordResult data() {
        return data;
    }
}
