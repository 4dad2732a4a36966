package com.kwai.sdk.subbus.account.login.bean;

/**
 * 游戏用户信息：服务端 user 对象，即 com.kwai.common.user.User（字段与读法相同）
 */
public class User extends com.kwai.common.user.User {
}
