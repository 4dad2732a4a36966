package com.kwai.opensdk.allin;

/**
 * Result listener for real-name certification; failure codes are the CERTIFICATION_FAILD_* values
 * in CommonConstant.
 */
public interface CertificationCallback {

    /**
     * 认证成功回调
     */
    void onCertificationSuccess();

    /**
     * 认证失败回调
     *
     * @param code    {@link CommonConstant#CERTIFICATION_FAILD_NOT_LOGIN}, {@link CommonConstant#CERTIFICATION_FAILD_USER_CANCEL}, {@link CommonConstant#CERTIFICATION_FAILD_NETWORK_ERROR}, {@link CommonConstant#CERTIFICATION_FAILD_TOURIST_LOGIN_NOT_SUPPORT}
     * @param message 失败提示信息
     */
    void onCertificationFailure(int code, String message);
}
