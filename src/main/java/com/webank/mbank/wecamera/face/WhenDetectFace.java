/*
 * Callback that receives a FaceResult from face detection.
 */
package com.webank.mbank.wecamera.face;

public interface WhenDetectFace {
    void onGetFace(FaceResult faceResult);
}
