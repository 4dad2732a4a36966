/*
 * Gson fills the six fields from the server's JSON keys. The Parcel constructor and writeToParcel
 * move the same six fields in the same order, with each boolean as one byte. That lets an instance
 * ride in a Bundle, as the upgrade dialog reads it.
 */
package com.kwai.sdk.subbus.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer about a newer app version, mapped from JSON by Gson and passed as a
 * Parcelable. isSuccess is true when the server offers a version.
 */
public class VersionUpgradeInfo implements Parcelable {

    /**
     * Rebuilds instances from the bytes writeToParcel wrote, through the protected Parcel
     * constructor.
     */
    public static final Creator<VersionUpgradeInfo> CREATOR = new Creator<VersionUpgradeInfo>() {
        @Override
        public VersionUpgradeInfo createFromParcel(Parcel in) {
            return new VersionUpgradeInfo(in);
        }

        @Override
        public VersionUpgradeInfo[] newArray(int size) {
            return new VersionUpgradeInfo[size];
        }
    };

    /**
     * Read from the JSON key hasNewVersion and exposed as isSuccess. It stays false when the key
     * is absent.
     */
    @SerializedName("hasNewVersion")
    private boolean success;

    @SerializedName("versionCode")
    private long versionCode;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    /**
     * Read from the key apkMd5, with that casing, and exposed as getApkMD5.
     */
    @SerializedName("apkMd5")
    private String apkMD5;

    @SerializedName("apkSize")
    private long apkSize;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    /**
     * No-arg constructor, so Gson can create an instance before setting the fields.
     */
    public VersionUpgradeInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added or moved in one method
     * has to be added or moved at the same place in the other, or every later value is misread.
     */
    protected VersionUpgradeInfo(Parcel in) {
        success = in.readByte() != 0;
        versionCode = in.readLong();
        downloadUrl = in.readString();
        apkMD5 = in.readString();
        apkSize = in.readLong();
        forceUpdate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go in as a single byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeLong(versionCode);
        dest.writeString(downloadUrl);
        dest.writeString(apkMD5);
        dest.writeLong(apkSize);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public long getApkSize() {
        return apkSize;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public String toString() {
        // Leaves out success and apkMD5.
        return "VersionUpgradeInfo{versionCode=" + versionCode + ", downloadUrl=" + downloadUrl + ", apkSize=" + apkSize + ", forceUpdate=" + forceUpdate + "}";
    }
}
