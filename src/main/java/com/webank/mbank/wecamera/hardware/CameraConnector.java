package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.config.feature.CameraFacing;

import java.util.List;

/**
 * Opens and releases a hardware camera; open returns the concrete camera type T.
 */
public interface CameraConnector<T extends CameraV> {

    /**
     * open a camera.
     */
    T open(CameraFacing facing);


    /**
     * release hardware camera resource..
     */
    void close();

    /**
     *
     * @return all supported cameras, including back camera or front camera.
     *
     */
    List<CameraV> getCameraList();
}
