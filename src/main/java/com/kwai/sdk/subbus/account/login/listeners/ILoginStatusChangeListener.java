/*
 * Single-method status callback plus an adapter that maps status 2 to onLoginSucceed and status 0
 * to onLogout.
 */
package com.kwai.sdk.subbus.account.login.listeners;

/**
 * 登录状态变化：0 未登录，1 正在登录，2 已登录，4 正在登出
 */
public interface ILoginStatusChangeListener {
    void onLoginStatusChange(int status);

    /**
     * 只关心登录成功（状态 2）和登出（状态 0）
     */
    abstract class LoginStatusChangeListenerImpl implements ILoginStatusChangeListener {
        @Override
        public void onLoginStatusChange(int status) {
            // The adapter ignores statuses 1 and 4, and any other value.
            if (status == 2) {
                onLoginSucceed();
            } else if (status == 0) {
                onLogout();
            }
        }

        public abstract void onLoginSucceed();

        public abstract void onLogout();
    }
}
