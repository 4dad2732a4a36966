/*
 * Gson model of the version-check reply: a result code, a message, and the version details under
 * data.
 */
package com.kwai.sdk.subbus.upgrade;

import com.google.gson.annotations.SerializedName;

public class UpgradeResponse {

    @SerializedName("code")
    private int result;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private VersionUpgradeInfo mVersionUpgradeInfo;

    public boolean isSuccess() {
        // Only code 1 counts as success.
        return result == 1;
    }

    public VersionUpgradeInfo getVersionUpgradeInfo() {
        return mVersionUpgradeInfo;
    }
}
