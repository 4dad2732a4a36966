package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;

/**
 * Changes settings while the camera is already running.
 */
public interface ConfigOperator {

    /**
     * update config instantly on running the camera.
     */
    CameraConfig updateConfig(CameraConfigSelectors selectors);

}
