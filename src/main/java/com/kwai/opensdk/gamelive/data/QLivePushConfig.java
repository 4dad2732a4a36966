/*
 * Fields marked with @SerializedName are filled by Gson from the server's JSON names. The unmarked
 * encoder fields stay at 0 until their setters run. Most fields are private behind plain getters
 * and setters. mEnableNotifyFans, mNotifyFansDurationMs and mIFrameIntervalMS are public and are
 * read and written directly.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The push settings the startPush, startPushOrigin and getPushUrl calls answer with (read from the
 * whole response body). The frame rate and bitrates are not sent by the server: LiveApi fills them
 * from the checkResolution result.
 */
public class QLivePushConfig implements Serializable {
    private static final long serialVersionUID = 2216408962573312571L;

    @SerializedName("liveStreamId")
    private String mLiveStreamId;
    @SerializedName("pushRtmpUrl")
    private String mPushRtmpUrl;
    /**
     * Returns null, not an empty list, when the body has no "hosts" field.
     */
    @SerializedName("hosts")
    private List<String> mHosts;
    /**
     * Each entry is a "host:port" string, the form ConnectionTester splits at the last colon.
     */
    @SerializedName("socketHostPorts")
    private List<String> mSocketHostPorts;
    /**
     * Race declares no fields, so whatever the body holds here becomes an empty object.
     */
    @SerializedName("race")
    private Race mRace;
    @SerializedName("locale")
    private String mLocale;
    /**
     * Public and filled only by Gson; the class has no accessors for these two.
     */
    @SerializedName("enableNotifyFans")
    public boolean mEnableNotifyFans;
    @SerializedName("notifyFansDurationMs")
    public long mNotifyFansDurationMs;
    public int mIFrameIntervalMS;
    private int mFps;
    /**
     * Bitrates are kept as doubles although PushInfo holds them as ints; an int passed to a setter
     * widens with no loss.
     */
    private double mInitVideoBitrate;
    private double mMinVideoBitrate;
    private double mMaxVideoBitrate;

    public String getLiveStreamId() {
        return mLiveStreamId;
    }

    public void setLiveStreamId(String liveStreamId) {
        mLiveStreamId = liveStreamId;
    }

    public String getPushRtmpUrl() {
        return mPushRtmpUrl;
    }

    public void setPushRtmpUrl(String pushRtmpUrl) {
        mPushRtmpUrl = pushRtmpUrl;
    }

    public List<String> getHosts() {
        return mHosts;
    }

    public void setHosts(List<String> hosts) {
        mHosts = hosts;
    }

    public List<String> getSocketHostPorts() {
        return mSocketHostPorts;
    }

    public void setSocketHostPorts(List<String> socketHostPorts) {
        mSocketHostPorts = socketHostPorts;
    }

    public Race getRace() {
        return mRace;
    }

    public String getLocale() {
        return mLocale;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public double getInitVideoBitrate() {
        return mInitVideoBitrate;
    }

    public void setInitVideoBitrate(double initVideoBitrate) {
        mInitVideoBitrate = initVideoBitrate;
    }

    public double getMinVideoBitrate() {
        return mMinVideoBitrate;
    }

    public void setMinVideoBitrate(double minVideoBitrate) {
        mMinVideoBitrate = minVideoBitrate;
    }

    public double getMaxVideoBitrate() {
        return mMaxVideoBitrate;
    }

    public void setMaxVideoBitrate(double maxVideoBitrate) {
        mMaxVideoBitrate = maxVideoBitrate;
    }
}
