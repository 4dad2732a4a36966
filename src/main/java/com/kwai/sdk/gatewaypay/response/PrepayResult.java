package com.kwai.sdk.gatewaypay.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The gateway's prepay of an order on one channel (code 1 is success): the gateway trade number,
 * the channel's native pay parameters (providerConfig), or the page that pays in H5 (h5Url).
 */
public class PrepayResult implements Parcelable {
    @SerializedName("code")
    public int code;
    @SerializedName("outTradeNo")
    public String outTradeNo;
    @SerializedName("providerConfig")
    public String providerConfig;
    @SerializedName("h5Url")
    public String h5Url;

    public PrepayResult() {
    }

    public boolean isSuccess() {
        return code == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(outTradeNo);
        dest.writeString(providerConfig);
        dest.writeString(h5Url);
    }

    public static final Creator<PrepayResult> CREATOR = new Creator<PrepayResult>() {
        @Override
        public PrepayResult createFromParcel(Parcel in) {
            PrepayResult result = new PrepayResult();
            result.code = in.readInt();
            result.outTradeNo = in.readString();
            result.providerConfig = in.readString();
            result.h5Url = in.readString();
            return result;
        }

        @Override
        public PrepayResult[] newArray(int size) {
            return new PrepayResult[size];
        }
    };
}
