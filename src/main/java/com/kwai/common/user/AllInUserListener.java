/*
 * Callback for account events: a successful login delivered as an AccountModel, bind and unbind
 * results with a code, logout, account switch, a query result string, and errors with a code and
 * message.
 */
package com.kwai.common.user;

import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;

/**
 * 用户相关状态监听器
 *
 */
public interface AllInUserListener {
    void onSuccess(AccountModel accountModel);
    void onBindResult(int code, BindResult bindResult);

    void onUnBindResult(int code, BindResult queryResult);

    void onLogout();

    void onSwitchAccount( AccountModel accountModel);
    @Deprecated
    void onQueryResult(String queryResult);
    void onError (int code, String message);

}
