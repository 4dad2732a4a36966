/*
 * Checked exception carrying an integer error code, readable through the public field or
 * getErrCode.
 */
package com.kwai.middleware.facerecognition;

public class FaceRecognitionException extends Exception {
    public final int mErrCode;

    public FaceRecognitionException(int errCode) {
        super();
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }
}
