package com.webank.mbank.wecamera.video;

/**
 * Controls a recording that WeCamera.takeVideo started.
 */
public interface RecordController {
    boolean isRecordStarted();

    Result<RecordResult> stopRecord();

    Result<RecordResult> cancelRecord();
}
