/*
 * Holds one pay channel as the server's JSON describes it. Gson fills it through the
 * SerializedName keys, create builds it in code, and CREATOR rebuilds it from a Parcel. NONE and
 * DEFAULT are shared constants. Create and the constructor set only code, name and payMethod, so
 * channelId and iconUrl stay null unless they came from JSON or a Parcel. No equals is defined, so
 * a list finds a provider by identity.
 */
package com.kwai.sdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A pay channel the server offers: its code ("WECHAT", "ALIPAY", "UNION_PAY"), the name shown, and
 * how it pays ("h5" or "inApp").
 */
public class PayProvider implements Parcelable {

    /** No channel chosen. */
    public static final PayProvider NONE = new PayProvider("", "", "");
    /** The channel the server picks itself. */
    public static final PayProvider DEFAULT = new PayProvider("DEFAULT", "", "");

    @SerializedName("provider")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("payMethod")
    private String payMethod;
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("iconUrl")
    private String iconUrl;

    PayProvider(String code, String name, String payMethod) {
        this.code = code;
        this.name = name;
        this.payMethod = payMethod;
    }

    public static PayProvider create(String code, String name, String payMethod) {
        return new PayProvider(code, name, payMethod);
    }

    public String getProvider() {
        return code;
    }

    public String getType() {
        return code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel: code, name,
        // payMethod, channelId, iconUrl.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(payMethod);
        dest.writeString(channelId);
        dest.writeString(iconUrl);
    }

    public static final Creator<PayProvider> CREATOR = new Creator<PayProvider>() {
        @Override
        public PayProvider createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the three reads fill code, name and
            // payMethod in the order they were written.
            PayProvider provider = new PayProvider(in.readString(), in.readString(), in.readString());
            provider.channelId = in.readString();
            provider.iconUrl = in.readString();
            return provider;
        }

        @Override
        public PayProvider[] newArray(int size) {
            return new PayProvider[size];
        }
    };
}
