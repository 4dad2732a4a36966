/*
 * Pairs a module type with a jump URL. The pair can be read by Gson from the keys moduleType and
 * jumpUrl and can also travel through Android Parcels.
 */
package com.kwai.sdk.touch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FloatJumpBean implements Parcelable {

    @SerializedName("moduleType")
    private String type;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public FloatJumpBean(String type, String url) {
        this.type = type;
        this.jumpUrl = url;

    }

    /**
     * Reads the fields in the same order writeToParcel writes them, type then jumpUrl; changing
     * the order on either side would swap the two values.
     */
    protected FloatJumpBean(Parcel in) {
        this.type = in.readString();
        this.jumpUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.jumpUrl);
    }

    /**
     * Zero, because no file descriptors are carried in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<FloatJumpBean> CREATOR = new Parcelable.Creator<FloatJumpBean>() {
        @Override
        public FloatJumpBean createFromParcel(Parcel source) {
            return new FloatJumpBean(source);
        }

        @Override
        public FloatJumpBean[] newArray(int size) {
            return new FloatJumpBean[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String toString() {
        return "KwaiFloatJumpBean{" +
                "type='" + type + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
