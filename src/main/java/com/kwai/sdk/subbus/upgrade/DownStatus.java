/*
 * Parcelable, Gson-mapped snapshot of an APK download: a state code, total and downloaded byte
 * counts, and a reason code. The upgrade module puts it in the upgrade dialog bundle and passes it
 * to the custom listener. It compares state with DownloadManager.STATUS_SUCCESSFUL to decide
 * whether to prompt, and subtracts downloadLength from the APK size when checking free space.
 */
package com.kwai.sdk.subbus.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DownStatus implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which Parcelable requires so the status
     * can travel inside a Bundle.
     */
    public static final Creator<DownStatus> CREATOR = new Creator<DownStatus>() {
        @Override
        public DownStatus createFromParcel(Parcel in) {
            return new DownStatus(in);
        }

        @Override
        public DownStatus[] newArray(int size) {
            return new DownStatus[size];
        }
    };
    @SerializedName("state")
    private int state = 0;
    @SerializedName("totalLength")
    private long totalLength = -1;
    @SerializedName("downloadLength")
    private long downloadLength = 0;

    @SerializedName("reason")
    private int reason = -1;

    public DownStatus() {
    }

    public DownStatus(int state, long totalLength, long downloadLength, int reason) {
        this.state = state;
        this.totalLength = totalLength;
        this.downloadLength = downloadLength;
        this.reason = reason;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, long, long, int);
     * changing one side alone misaligns every later field.
     */
    protected DownStatus(Parcel in) {
        state = in.readInt();
        totalLength = in.readLong();
        downloadLength = in.readLong();
        reason = in.readInt();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getState() {
        return state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public int getReason() {
        return reason;
    }

    @Override
    public String toString() {
        // Leaves out reason, so logged statuses do not show it.
        return "DownStatus{" +
            "state=" + state +
            ", totalLength=" + totalLength +
            ", downloadLength=" + downloadLength +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeLong(totalLength);
        dest.writeLong(downloadLength);
        dest.writeInt(reason);
    }
}
