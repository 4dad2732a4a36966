/*
 * Gson model of the user-center config, whose only content is the data object with the grouped
 * entries; data is null if the JSON lacks it.
 */
package com.kwai.sdk.subbus.account.usercenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户中心配置（user_center_config），由 UserConfigManager 原样缓存；data 是用户中心列出的条目
 */
public class UserCenterConfig {
    @SerializedName("data")
    private UserCenterData data;

    public UserCenterData getData() {
        return data;
    }
}
