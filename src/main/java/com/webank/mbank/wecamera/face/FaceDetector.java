package com.webank.mbank.wecamera.face;

/**
 * Start and stop return the detector, so calls can be chained.
 */
public interface FaceDetector {

    /**
     * turn on the face detect function
     */
    FaceDetector startFaceDetect();

    /**
     * turn off the face dectect function
     */
    FaceDetector stopFaceDetect();

    FaceDetector whenDetect(WhenDetectFace whenDetectFace);

    boolean supportFaceDetect();
}
