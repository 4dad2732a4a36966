/*
 * Gson-mapped encoding settings for a stream: frame rate, resolution, bitrate range, key-frame
 * interval and encoder switches.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckResolutionResponse implements Serializable {
    private static final long serialVersionUID = -6002962292026091245L;

    @SerializedName("fps")
    public int mFps = 15;

    @SerializedName("resolution")
    public String mResolution;

    @SerializedName("videoMaxBitrate")
    public double mVideoMaxBitrate = 500;

    @SerializedName("videoInitBitrate")
    public double mVideoInitBitrate = 300;

    @SerializedName("videoMinBitrate")
    public double mVideoMinBitrate = 200;

    @SerializedName("iFrameInterval")
    public int mIFrameInterval = 4;

    @SerializedName("liveHardwareEncodeEnabled")
    public boolean mLiveHardwareEncodeEnabled;

    @SerializedName("720pEnabled")
    public boolean m720pEnabled;

    @SerializedName("encoderComplexityOptions")
    public String mEncoderComplexityOptions;

    @SerializedName("liveMateEncodeType")
    public int mLiveMateEncodeType;
}
