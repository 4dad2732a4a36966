/*
 * Supplies a new CameraV1Device on every get call; no instance is cached or shared.
 */
package com.webank.mbank.wecamera.hardware.v1;

import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraProvider;

public class V1CameraProvider implements CameraProvider {

    @Override
    public CameraDevice get() {
        return new CameraV1Device();
    }
}
