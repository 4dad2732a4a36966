/*
 * Callback pair reporting whether login succeeded, or the error when it failed.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    public void onLoginSuccess();

    public void onLoginFailed(WbFaceError error);
}
