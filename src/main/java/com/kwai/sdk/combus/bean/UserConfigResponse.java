/*
 * Gson target of the user-config call. Success means result 1, and either config part is null when
 * the server leaves it out.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.account.usercenter.bean.UserCenterConfig;
import com.kwai.sdk.subbus.pay.model.PayConfig;

/**
 * The signed-in user's config: pay settings and the user-centre profile.
 */
public class UserConfigResponse {

    @SerializedName("result")
    private int result;

    @SerializedName("pay_config")
    private PayConfig payConfig;

    @SerializedName("user_center_config")
    private UserCenterConfig userCenterConfig;

    public boolean isSuccess() {
        return result == 1;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public UserCenterConfig getKwaiUserCenterConfig() {
        return userCenterConfig;
    }

    @Override
    public String toString() {
        // Only the result code is printed; the pay and user-centre configs are left out of the
        // text.
        return "UserConfigResponse{result=" + result + "}";
    }
}
