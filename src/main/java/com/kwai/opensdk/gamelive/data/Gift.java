package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents a gift. No getter/setter it leftALL the writing to GSON.
 */
public class Gift implements Serializable {
    private static final long serialVersionUID = 8774962217075541757L;

    /**
     * Gift id, should be unique for each gift and stable for the same gift
     */
    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    /**
     * Each entry is a CDNUrl parsed by Gson, so the resolved URL fields start null.
     */
    @SerializedName("picUrl")
    public List<CDNUrl> mImageUrl;

    /**
     * Price of this gift
     */
    @SerializedName("unitPrice")
    public int mPrice;

    @SerializedName("canCombo")
    public boolean mCanCombo;

    @SerializedName("actionType")
    public GiftActionType mActionType;

    /**
     * 是否是可绘制礼物
     */
    @SerializedName("drawable")
    public boolean mDrawable;

    /**
     * 魔法表情id
     */
    @SerializedName("magicFaceId")
    public long mMagicFaceId;

    /**
     * 每次最大发送的数量
     */
    @SerializedName("maxBatchSize")
    public int mMaxBatchCount = 1;

    /**
     * 礼物边框的颜色
     */
    @SerializedName("borderColor")
    public String mBorderColor;


    @Override
    public boolean equals(Object o) {
        if (o instanceof Gift) {
            Gift gift = (Gift) o;
            // Only the id and name are compared. Either name may be null.
            if (gift.mId == mId && (gift.mName == null ? mName == null : gift.mName.equals(mName))) {
                return true;
            }
        }
        return false;
    }
}
