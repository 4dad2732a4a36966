package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A plain live feed: who sent it, when, and its text (empty for a like).
 */
public class QLiveMessage implements Serializable {
    private static final long serialVersionUID = 2571338305337716155L;

    @SerializedName("id")
    public String mId;
    @SerializedName("user")
    public UserInfo mUser;
    @SerializedName("time")
    public long mTime;
    @SerializedName("content")
    public String mContent;
    @SerializedName("sortRank")
    public long mSortRank;

    public UserInfo getUser() {
        return mUser;
    }

    public String getContent() {
        return mContent;
    }
}
