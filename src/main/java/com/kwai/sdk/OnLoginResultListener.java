/*
 * Login outcome: onSuccess receives the account model, onFail an integer error code.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.AccountModel;

/**
 * The game's login callback.
 */
public interface OnLoginResultListener {
    void onSuccess(AccountModel accountModel);

    void onFail(int errorCode);
}
