/*
 * Callback for a phone-number lookup, reporting either a success message or an error with a code
 * and a sub-code, tagged with the operator type.
 */
package com.kwai.opensdk.phonelogin.pwfree.base;

import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

public interface GetPhoneListener {

    /**
     * 错误来源
     */
    int FROM_INNER = 0;
    int FROM_SDK = 1;


    /**
     * 获取手机号码成功
     */
    void onSuccess(PWFreeType pwFreeType, String pwMsg);

    /**
     * 获取手机号异常, 错误码在PWFreeCode里面
     */
    void onError(PWFreeType pwFreeType, int code, int subCode,String msg);
}
