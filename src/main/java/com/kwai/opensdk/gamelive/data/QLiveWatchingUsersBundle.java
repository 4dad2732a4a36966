package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the users/v3 poll: how many watch, and how long (seconds) to wait before polling
 * again.
 */
public class QLiveWatchingUsersBundle implements Serializable {
    private static final long serialVersionUID = -6630391436011525562L;

    @SerializedName("watchingCount")
    private int mWatchingCount;
    @SerializedName("displayWatchingCount")
    private String mDisplayWatchingCount;
    @SerializedName("pendingDuration")
    private long mPendingDuration;

    public int getWatchingCount() {
        return mWatchingCount;
    }

    public String getDisplayWatchingCount() {
        return mDisplayWatchingCount;
    }

    public long getPendingDuration() {
        return mPendingDuration;
    }
}
