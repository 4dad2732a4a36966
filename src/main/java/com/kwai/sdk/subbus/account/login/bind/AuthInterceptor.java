/*
 * Login-chain step that rejects a token missing either the game id or the game token with -10003,
 * and passes every other token.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.text.TextUtils;

import com.kwai.sdk.subbus.account.login.LoginGameToken;

/**
 * 登录令牌检查：没有 game_id 或 game_token 的结果不能保存为登录态
 */
public class AuthInterceptor implements LoginInterceptor {

    @Override
    public void intercept(LoginGameToken loginGameToken, InterceptorCallback interceptorCallback) {
        if (TextUtils.isEmpty(loginGameToken.getGameUserId())
                || TextUtils.isEmpty(loginGameToken.getGameToken())) {
            interceptorCallback.onFail(-10003, "未获取到登录令牌");
            // Returning here ensures onSuccess is never called after onFail.
            return;
        }
        interceptorCallback.onSuccess();
    }
}
