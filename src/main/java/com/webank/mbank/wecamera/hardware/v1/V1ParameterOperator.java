package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.ConfigOperate;

/**
 * A config step on the Camera1 parameters, applied before they are set.
 */
public interface V1ParameterOperator extends ConfigOperate {
    void operate(Camera.Parameters parameters, CameraV1 camera);
}
