/*
 * Gson-mapped record of one gift event, holding the sender, the gift id, batch and combo counters,
 * timing, ordering and optional drawing data. Most fields come straight from JSON keys, some in
 * snake_case such as gift_id and combo_count. mGift has no @SerializedName, so Gson matches it
 * only under its own field name.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftMessage implements Serializable {
    private static final long serialVersionUID = -7556653033108018968L;

    @SerializedName("id")
    public String mId;

    @SerializedName("user")
    public UserInfo mUser;

    @SerializedName("time")
    public long mTime;

    /**
     * Only the gift's id; the full Gift object, when present, is held separately in mGift.
     */
    @SerializedName("gift_id")
    public int mGiftId;

    /**
     * Magic Face id
     */
    @SerializedName("magicFaceId")
    public long mMagicFaceId;

    /**
     * batch_size, 送gift动态变化参数。
     * (1)多点,按照该参数变化赠一个礼物(如送出多个大啤酒，batch_size的值不断增大，调用多次gift send接口)
     * (2)赠单个礼物，该参数没有用
     */
    @SerializedName("batch_size")
    public int mCount;

    /**
     * combo_count，  送gift动态变化参数。
     * (1)多倍赠,按照该参数向主播送礼物(如送出5个大啤酒，opt_multi不断增大，opt_multi的值不断增大, 调用一次gift send接口)
     * (2)赠单个礼物，该参数的值为1
     */
    @SerializedName("combo_count")
    public int mComboCount;

    /**
     * There is no need to use this field! (set, but never used)
     */
    @SerializedName("rank")
    public int mRank;

    @SerializedName("merge_key")
    public String mMergeKey;

    @SerializedName("expireDate")
    public long mExpireDate;

    @SerializedName("client_timestamp")
    public long mClientTimestamp;

    /**
     * 礼物排序
     */
    @SerializedName("sortRank")
    public long mSortRank;

    public Gift mGift;

    /**
     * 是否是可绘制的礼物
     */
    @SerializedName("isDrawingGift")
    public boolean mIsDrawingGift;

    /**
     * 绘制参数
     */
    @SerializedName("drawingGift")
    public DrawingGift mDrawingGift;

    /**
     * 展示时间（单位秒）
     */
    @SerializedName("displayDuration")
    public int mDisplayDuration;

    /**
     * 礼物等级(1~5)
     */
    @SerializedName("star_level")
    public int mStarLevel;

    /**
     * 子星级
     */
    @SerializedName("subStarLevel")
    public int mSubStarLevel;

    /**
     * 礼物助手类型
     */
    @SerializedName("assistantType")
    public int mAssistantType;

    @Override
    public String toString() {
        // Lists only the identity, counter, timing and drawing-flag fields; the drawing data,
        // levels, display duration, sort rank and mGift are left out.
        final StringBuilder sb = new StringBuilder("GiftMessage{");
        sb.append("mId='").append(mId).append('\'');
        // mUser is printed through UserInfo's own toString.
        sb.append(", mUser=").append(mUser);
        sb.append(", mTime=").append(mTime);
        sb.append(", mGiftId=").append(mGiftId);
        sb.append(", mMagicFaceId=").append(mMagicFaceId);
        sb.append(", mCount=").append(mCount);
        sb.append(", mComboCount=").append(mComboCount);
        sb.append(", mRank=").append(mRank);
        sb.append(", mMagicFaceId=").append(mMagicFaceId);
        sb.append(", mMergeKey='").append(mMergeKey).append('\'');
        sb.append(", mExpireDate=").append(mExpireDate);
        sb.append(", mClientTimestamp=").append(mClientTimestamp);
        sb.append(", mIsDrawingGift=").append(mIsDrawingGift);
        sb.append('}');
        return sb.toString();
    }
}
