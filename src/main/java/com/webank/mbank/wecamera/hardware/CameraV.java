/*
 * Describes one opened camera: its raw handle as Object, plus facing, orientation, id and
 * supported features.
 */
package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.config.CameraSupportFeatures;
import com.webank.mbank.wecamera.config.feature.CameraFacing;

public interface CameraV {

    Object camera();

    CameraFacing cameraFacing();

    int orientation();

    int cameraId();

    CameraSupportFeatures cameraSupportFeatures();
}
