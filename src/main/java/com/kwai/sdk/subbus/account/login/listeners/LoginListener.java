package com.kwai.sdk.subbus.account.login.listeners;

/**
 * 登录请求对发起页面的回调。onLoginError 返回 true 时请求把失败交给 KwaiLoginManager，
 * 返回 false 时由页面自己处理（页面保持打开，用户可以再选一种方式）。
 */
public abstract class LoginListener {

    public void onLoading(boolean loading) {
    }

    public boolean onLoginError(int errorCode) {
        return onLoginFailed(errorCode);
    }

    public boolean onLoginFailed(int errorCode) {
        return true;
    }

    /**
     * @param hasNextStep 还有后续步骤时页面不关闭
     */
    public abstract void onLoginFinish(boolean hasNextStep);
}
