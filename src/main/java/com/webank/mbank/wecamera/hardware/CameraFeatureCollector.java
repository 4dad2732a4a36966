/*
 * Exposes the feature set a camera supports as CameraSupportFeatures.
 */
package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.config.CameraSupportFeatures;

public interface CameraFeatureCollector {

    CameraSupportFeatures getCameraFeatures();
}
