package com.kwai.sdk.subbus.account.usercenter.bean;

/**
 * 用户中心配置（user_center_config），由 UserConfigManager 原样缓存
 */
public class UserCenterConfig {
}
