/*
 * Callback that receives either the queried user or an error code.
 */
package com.kwai.sdk.subbus.account.login.listeners;

import com.kwai.sdk.subbus.account.login.bean.ResponseUser;

/**
 * 用户信息查询的结果：成功时带服务端返回的用户，失败时带结果码（网络错误为 -1000）
 */
public interface IUserQueryResponseListener {
    void onSuccess(ResponseUser user);

    void onFail(int errorCode);
}
