package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物动作类型
 *
 */
public enum GiftActionType {
    //没什么交互效果
    @SerializedName("0") NO_ACTION,
    //收到该礼物时播放默认大礼物动画
    @SerializedName("1") DEFAULT_ANIMATION,
}
