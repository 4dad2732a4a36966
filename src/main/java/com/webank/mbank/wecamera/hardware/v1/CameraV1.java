/*
 * Wraps one android.hardware.Camera together with its id, facing, orientation, CameraInfo and
 * supported features behind the CameraV accessors. Each field has a getter and a setter of the
 * same name that returns this, so the values can be chained while the camera is set up. Nothing is
 * checked, and any field stays null or zero until it is set.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.CameraSupportFeatures;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.hardware.CameraV;

public class CameraV1 implements CameraV {

    private Camera mCamera;
    private int mCameraId;
    private int mOrientation;
    private CameraFacing mCameraFacing;
    private CameraSupportFeatures mCameraSupportFeatures;
    private Camera.CameraInfo mCameraInfo;

    @Override
    public CameraSupportFeatures cameraSupportFeatures() {
        return mCameraSupportFeatures;
    }

    public CameraV1 cameraSupportFeatures(
            CameraSupportFeatures mCameraSupportFeatures) {
        this.mCameraSupportFeatures = mCameraSupportFeatures;
        return this;
    }

    /**
     * Narrows the return type from Object to Camera, so callers holding CameraV1 need no cast.
     */
    @Override
    public Camera camera() {
        return mCamera;
    }

    public CameraV1 camera(
            Camera mCamera) {
        this.mCamera = mCamera;
        return this;
    }

    @Override
    public CameraFacing cameraFacing() {
        return mCameraFacing;
    }

    public CameraV1 cameraFacing(CameraFacing facing) {
        this.mCameraFacing = facing;
        return this;
    }

    @Override
    public int orientation() {
        return mOrientation;
    }

    public CameraV1 orientation(int mOrientation) {
        this.mOrientation = mOrientation;
        return this;
    }

    @Override
    public int cameraId() {
        return mCameraId;
    }

    public CameraV1 cameraId(int mCameraId) {
        this.mCameraId = mCameraId;
        return this;
    }

    /**
     * Not part of CameraV, so only code holding a CameraV1 can reach the CameraInfo.
     */
    public Camera.CameraInfo cameraInfo() {
        return mCameraInfo;
    }

    public CameraV1 cameraInfo(
            Camera.CameraInfo mCameraInfo) {
        this.mCameraInfo = mCameraInfo;
        return this;
    }
}
