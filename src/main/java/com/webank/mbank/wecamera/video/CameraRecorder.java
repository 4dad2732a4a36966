/*
 * Records camera video to a file path; each step reports success and, on success, the config and
 * path through Result.
 */
package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.video.config.RecordConfig;

/**
 * Records video from an opened camera.
 */
public interface CameraRecorder {
    boolean isRecordStarted();

    Result<RecordResult> startRecord(RecordConfig recordConfig, String path);

    Result<RecordResult> stopRecord();

    Result<RecordResult> cancelRecord();
}
