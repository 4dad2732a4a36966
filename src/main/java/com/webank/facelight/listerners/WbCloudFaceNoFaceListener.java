package com.webank.facelight.listerners;

/**
 * Told when the face leaves the frame during the liveness step.
 */
public interface WbCloudFaceNoFaceListener {
    void onDetectNoFaceInFaceLive();
}
