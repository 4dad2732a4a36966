package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.List;

/**
 * The coupons usable for one order; code 1 is success.
 */
public class CouponListResult {
    @SerializedName("code")
    public int code;
    @SerializedName("coupons")
    public List<CouponBean> coupons;

    public boolean hasCoupons() {
        return code == 1 && coupons != null && !coupons.isEmpty();
    }
}
