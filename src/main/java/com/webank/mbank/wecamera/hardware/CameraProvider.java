/*
 * Factory interface that returns a CameraDevice from get.
 */
package com.webank.mbank.wecamera.hardware;

public interface CameraProvider {

    CameraDevice get();
}
