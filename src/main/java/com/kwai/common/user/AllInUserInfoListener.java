/*
 * Callback that receives a User once a user-info lookup completes.
 */
package com.kwai.common.user;

/**
 * 用户信息
 *
 */
public interface AllInUserInfoListener {
    void onResult(User user);
}
