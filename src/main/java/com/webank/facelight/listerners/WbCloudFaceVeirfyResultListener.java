/*
 * Callback that receives one WbFaceVerifyResult when a face verification ends.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
