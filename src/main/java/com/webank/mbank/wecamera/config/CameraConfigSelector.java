package com.webank.mbank.wecamera.config;

/**
 * Picks the final camera configuration from the selectors it is given.
 */
public interface CameraConfigSelector {

    /**
     * select the configuration
     * @param configSelectors the config selectors
     * */
    CameraConfig select(CameraConfigSelectors configSelectors);
}
