package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.User;

/**
 * Answers a query of the signed-in user's info.
 */
public interface OnUserQueryListener {
    void onSuccess(User user);

    void onFail(int errorCode);
}
