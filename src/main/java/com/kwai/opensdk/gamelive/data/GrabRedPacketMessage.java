/*
 * Adds two flags to the message fields inherited from QLiveMessage; neither flag is bound by
 * @SerializedName.
 */
package com.kwai.opensdk.gamelive.data;

public class GrabRedPacketMessage extends QLiveMessage {
    private static final long serialVersionUID = -1953744892924213828L;
    /**
     * android不使用该参数，本地显示与否跟着礼物节点走
     */
    public boolean mIsSnatchMyselfRedPacket;
    /**
     * 是否是主播自己的红包
     */
    public boolean mIsPusher;
}
