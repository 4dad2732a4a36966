/*
 * Outcome of one verification: either success, or failure with an integer code and a message.
 */
package com.kwai.middleware.facerecognition.realname;

public interface VerifyCallback {
    void onSuccess();

    void onFailure(int errorCode, String errorMsg);
}
