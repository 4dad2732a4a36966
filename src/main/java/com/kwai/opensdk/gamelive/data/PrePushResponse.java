package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of prePush: which push type to use and, for an origin push, the stream id and attach
 * that startPushOrigin sends back and the host it pushes to.
 */
public class PrePushResponse implements Serializable {
    private static final long serialVersionUID = -3029214465787356112L;

    /** Push type 1: push to the CDN url startPush hands out. */
    public static final int PUSH_TYPE_CDN = 1;
    /** Push type 2: push to the origin through startPushOrigin. */
    public static final int PUSH_TYPE_ORIGIN = 2;

    @SerializedName("pushType")
    public int mPushType = PUSH_TYPE_CDN;
    @SerializedName("liveStreamId")
    public String mLiveStreamId;
    @SerializedName("prePushAttach")
    public String mPrePushAttach;
    /** The ingest host an origin push names as its idc. */
    @SerializedName("hostName")
    public String mHostName;
}
