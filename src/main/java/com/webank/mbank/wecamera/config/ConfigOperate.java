package com.webank.mbank.wecamera.config;

/**
 * Marker for an operation that configures the camera.
 * */
public interface ConfigOperate {
}
