package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.video.config.RecordConfig;

/**
 * A recording: its config and the file it went to.
 */
public class RecordResult {
    private final RecordConfig config;
    private final String path;

    public RecordResult(RecordConfig config, String path) {
        this.config = config;
        this.path = path;
    }

    public RecordConfig config() {
        return config;
    }

    public String path() {
        return path;
    }
}
