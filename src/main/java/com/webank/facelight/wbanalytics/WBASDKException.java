/*
 * Checked exception for the analytics SDK, built with or without a detail message.
 */
package com.webank.facelight.wbanalytics;

public class WBASDKException extends Exception {
    public WBASDKException() { }

    public WBASDKException(String detailMessage) {
        super(detailMessage);
    }
}
