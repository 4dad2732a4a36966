package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Chooses one value from the features the camera supports.
 */
public interface FeatureSelector<T> {

    /**
     * select a feature
     * @param features camera features
     * @param cameraV the camera
     * @return The selected one.
     * */
    T select(List<T> features, CameraV cameraV);
}
