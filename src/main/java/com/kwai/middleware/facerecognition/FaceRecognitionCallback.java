package com.kwai.middleware.facerecognition;

import android.app.Activity;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * 实名认证结果回调
 */
public interface FaceRecognitionCallback {

    /**
     * 实名认证验证成功
     *
     * @param type  验证类型
     * @param token 验证成功的token
     */
    void onValidated(final String type, final String token);

    /**
     * 实名认证验证成功
     */
    void onValidated(HashMap<String, String> data);
    /**
     * 实名认证验证失败
     *
     * @param errorCode 错误码
     */
    void onFailed(int errorCode);



    /**
     * 云人脸
     */
    void onCloudFaceVerify(Activity activity, WebView webView, String data, String extra);
    
}
