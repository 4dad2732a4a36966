/*
 * Callback for a token request: on success it delivers a PWAuthInfo, on failure a PWFreeCode code
 * and a message.
 */
package com.kwai.opensdk.phonelogin.pwfree.base;

import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

public interface GetTokenListener {

    /**
     * 获取token成功
     */
    void onSuccess(PWFreeType pwFreeType, PWAuthInfo pwMsg);

    /**
     * 获取token异常, 错误码在PWFreeCode里面
     */
    void onError(PWFreeType pwFreeType, int code, String msg);
}
