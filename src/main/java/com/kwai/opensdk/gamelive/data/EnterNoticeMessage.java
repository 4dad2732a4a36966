/*
 * Gson-mapped notice message with its text, timing, display settings, sort rank and attached user.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 官方推出公屏通告
 */
public class EnterNoticeMessage implements Serializable {
    private static final long serialVersionUID = 8869020185590888059L;
    @SerializedName("id")
    public String mId;
    @SerializedName("time")
    public long mTime;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("content")
    public String mContent;
    @SerializedName("displayDuration")
    public long mDisplayDuration;
    @SerializedName("displayType")
    public int mDisplayType;
    @SerializedName("sortRank")
    public long mSortRank;
    /**
     * The nested JSON object under user is mapped into UserInfo during the same Gson pass.
     */
    @SerializedName("user")
    public UserInfo mUser;
}
