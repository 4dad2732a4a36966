/*
 * Coupon model that Gson maps from JSON and that crosses Parcels as that same JSON string.
 * writeToParcel writes one string, the Gson JSON from toString. CREATOR reads that one string back
 * with Gson, so the two must stay in step. A field survives the trip only if Gson serializes it.
 * Because toString returns JSON, logging a coupon prints all its fields.
 */
package com.kwai.sdk.subbus.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A coupon of the user: value in cents, times in ms. useCoupon is the user's choice on the coupon
 * desk. toString is its JSON.
 */
public class CouponBean implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    /**
     * Set from the user's choice on the coupon desk; together with isSelect it is carried through
     * the Parcel like any other field.
     */
    @SerializedName("useCoupon")
    public boolean useCoupon;
    @SerializedName("value")
    public int value;
    @SerializedName("effectiveTime")
    public long effectiveTime;
    @SerializedName("noneffectiveTime")
    public long noneffectiveTime;
    @SerializedName("useCondition")
    public String useCondition;
    @SerializedName("icon")
    public String icon;
    @SerializedName("couponText")
    public String couponText;
    @SerializedName("discountRatio")
    public int discountRatio;
    @SerializedName("maxDiscountRatio")
    public int maxDiscountRatio;
    @SerializedName("tag")
    public String tag;
    @SerializedName("isSelect")
    public boolean isSelect;

    /**
     * A public no-argument constructor lets Gson create instances that start with the default
     * field values.
     */
    public CouponBean() {
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call; the keys in the output are the SerializedName values,
        // such as "noneffectiveTime".
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole coupon goes into a single string, and flags are not used.
        dest.writeString(toString());
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            // Reads back the one string written by writeToParcel; any change to the written format
            // must also change this line.
            return new Gson().fromJson(in.readString(), CouponBean.class);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
}
