package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;
import android.media.MediaRecorder;

import com.webank.mbank.wecamera.config.ConfigOperate;

/**
 * A config step on the MediaRecorder of a Camera1 recording.
 */
public interface V1RecordConfigOperator extends ConfigOperate {
    void operate(MediaRecorder recorder, CameraV1 camera, Camera.Parameters parameters);
}
