/*
 * Contract for an operator-specific password-free phone login provider. A caller initializes it
 * with an Activity and a PWFreeParam, then asks for a token or phone info. Results come back
 * asynchronously through GetTokenListener or GetPhoneListener rather than as return values, and
 * release frees the provider.
 */
package com.kwai.opensdk.phonelogin.pwfree;

import android.app.Activity;

import com.kwai.opensdk.phonelogin.pwfree.base.GetPhoneListener;
import com.kwai.opensdk.phonelogin.pwfree.base.GetTokenListener;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

public interface BasePWFree {
    /**
     * 获取运营商类型标识
     */
    PWFreeType getType();

    /**
     * 获取初始化参数
     */
    PWFreeParam getParam();

    /**
     * 初始化SDK
     */
    void init(Activity activity, PWFreeParam param);

    /**
     * 获取token
     */
    void getToken(GetTokenListener listener);

    /**
     * 获取手机号码
     */
    void getPhoneInfo(GetPhoneListener listener);

    /**
     * 资源释放
     */
    void release();
}
