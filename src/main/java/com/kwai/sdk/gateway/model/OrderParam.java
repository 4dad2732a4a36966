package com.kwai.sdk.gateway.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The gateway pay parameters of a created order (the order's data): the SDK order id, the
 * gateway's order number, and what the prepay sends (app id, amount in cents, notify url, sign,
 * timestamp, extra info).
 */
public class OrderParam implements Parcelable {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("amount")
    private long amount;
    @SerializedName("notify_url")
    private String notifyUrl;
    @SerializedName("sign")
    private String sign;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("extra_info")
    private String extraInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public long getAmount() {
        return amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * What the cloud container gets to pay this order: a new request id and the order's
     * parameters with it, as JSON. Its answer names the same request id.
     */
    public Pair<Long, String> toCloudSendString() {
        long requestId = System.currentTimeMillis();
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        json.addProperty("request_id", String.valueOf(requestId));
        return new Pair<>(requestId, json.toString());
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    public static final Creator<OrderParam> CREATOR = new Creator<OrderParam>() {
        @Override
        public OrderParam createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OrderParam.class);
        }

        @Override
        public OrderParam[] newArray(int size) {
            return new OrderParam[size];
        }
    };
}
