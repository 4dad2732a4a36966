/*
 * Collects counters and timings for one live stream session, which a subclass sends through
 * upload. Every setter stores its value and returns this, so calls can be chained. Prepare time
 * and full-screen time are measured as intervals on SystemClock.elapsedRealtime. startPrepare or
 * enterFullScreen stores a start mark, and the matching end call adds the elapsed time to the
 * running total, then resets the mark to zero. An end call with no open mark changes nothing. The
 * addLikeCount and addRetryCount helpers read the current value through its getter and write it
 * back through its setter.
 */
package com.kwai.opensdk.gamelive.log;

import android.os.SystemClock;

public abstract class LiveStatistics {
    protected String mLiveStreamId;
    /**
     * Start mark of the open full-screen interval in elapsed-realtime milliseconds; 0 means no
     * interval is open, which exitFullScreen checks before adding time.
     */
    private long mFullScreenStartTime = 0;
    protected long mFullscreenDuration;
    protected long mAllDuration;
    protected long mStreamDuration;
    /**
     * Start mark of the open prepare interval, using the same zero-means-closed rule as the
     * full-screen mark.
     */
    private long mStartPrepareTime;
    protected long mLikeCount;
    protected long mOnlineCountLeave;
    /**
     * Starts as true and keeps that value until setQuotaOut overrides it.
     */
    protected boolean mIsQuotaOut = true;
    protected long mTraffic;
    protected long mPrepareTime;
    protected long mBlockCount;
    protected int mRetryCount;
    protected int mRaceVersion;
    protected float mBufferTime;
    protected long mStartTime;
    protected long mEndTime;
    protected long mFirstFeedTime;
    private String mPushAddress;
    private String mSdkVersionNum;
    private long mRealtimeUploadNum;
    private long mLiveErrorCode;

    private int mServerMode;
    private String mIdc;
    private int mMcuRetryCnt;

    public long getStartTime() {
        return mStartTime;
    }

    public LiveStatistics setStartTime(long startTime) {
        mStartTime = startTime;
        return this;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public LiveStatistics setEndTime(long endTime) {
        mEndTime = endTime;
        return this;
    }

    public long getFirstFeedTime() {
        return mFirstFeedTime;
    }

    public LiveStatistics setFirstFeedTime(long firstFeedTime) {
        mFirstFeedTime = firstFeedTime;
        return this;
    }

    public long getFullscreenDuration() {
        return mFullscreenDuration;
    }

    public long getLikeCount() {
        return mLikeCount;
    }

    public long getTraffic() {
        return mTraffic;
    }

    public long getPrepareTime() {
        return mPrepareTime;
    }

    public long getBlockCount() {
        return mBlockCount;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public LiveStatistics setLiveStreamId(String id) {
        mLiveStreamId = id;
        return this;
    }

    public LiveStatistics setFullscreenDuration(long duration) {
        mFullscreenDuration = duration;
        return this;
    }

    public LiveStatistics setAllDuration(long duration) {
        mAllDuration = duration;
        return this;
    }

    public LiveStatistics setStreamDuration(long streamDuration) {
        mStreamDuration = streamDuration;
        return this;
    }

    public LiveStatistics setLikeCount(long likeCount) {
        mLikeCount = likeCount;
        return this;
    }

    public LiveStatistics setOnlineCountLeave(long onlineCountLeave) {
        mOnlineCountLeave = onlineCountLeave;
        return this;
    }

    public LiveStatistics setQuotaOut(boolean quotaOut) {
        mIsQuotaOut = quotaOut;
        return this;
    }

    public LiveStatistics setTraffic(long traffic) {
        mTraffic = traffic;
        return this;
    }

    public LiveStatistics setPrepareTime(long prepareTime) {
        mPrepareTime = prepareTime;
        return this;
    }

    public LiveStatistics setBlockCount(long blockCount) {
        mBlockCount = blockCount;
        return this;
    }

    public LiveStatistics setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public LiveStatistics setBufferTime(float bufferTime) {
        mBufferTime = bufferTime;
        return this;
    }

    /**
     * Overwrites any mark that is still open, so two calls without endPrepare between them count
     * only the time since the latest call.
     */
    public LiveStatistics startPrepare() {
        mStartPrepareTime = SystemClock.elapsedRealtime();
        return this;
    }

    /**
     * Adds the elapsed time to the existing total, so repeated intervals sum; for example a start
     * at 1000 ms and an end at 1800 ms add 800 ms to a prepare time of 300, giving 1100.
     */
    public LiveStatistics endPrepare() {
        // With no open interval (never started, or already ended) the total is left unchanged, so
        // a second endPrepare cannot count the same interval twice.
        if (mStartPrepareTime <= 0) {
            return this;
        }
        long diff = SystemClock.elapsedRealtime() - mStartPrepareTime;
        setPrepareTime(getPrepareTime() + diff);
        // Closing the mark here is what makes the guard above reject a repeated end call.
        mStartPrepareTime = 0;
        return this;
    }

    /**
     * Returns nothing, unlike the setters, so it cannot be chained.
     */
    public void addLikeCount() {
        setLikeCount(getLikeCount() + 1);
    }

    public void addRetryCount() {
        setRetryCount(getRetryCount() + 1);
    }

    public LiveStatistics setRaceVersion(int version) {
        mRaceVersion = version;
        return this;
    }

    /**
     * Like startPrepare, a second call before exitFullScreen moves the start mark forward and
     * drops the earlier time.
     */
    public LiveStatistics enterFullScreen() {
        mFullScreenStartTime = SystemClock.elapsedRealtime();
        return this;
    }

    public LiveStatistics exitFullScreen() {
        if (mFullScreenStartTime <= 0) {
            return this;
        }
        // For example, entering at 5000 ms and exiting at 9500 ms adds 4500 ms to the accumulated
        // full-screen duration.
        long diff = SystemClock.elapsedRealtime() - mFullScreenStartTime;
        setFullscreenDuration(getFullscreenDuration() + diff);
        // Resetting the mark means a later exitFullScreen without a new enterFullScreen is
        // ignored.
        mFullScreenStartTime = 0;
        return this;
    }

    public String getPushAddress() {
        return mPushAddress;
    }

    public LiveStatistics setPushAddress(String pushAddress) {
        mPushAddress = pushAddress;
        return this;
    }

    /**
     * Each subclass decides how the collected values are reported; the uuid argument is passed
     * through to it unchanged.
     */
    public abstract void upload(String uuid);

    public String getSdkVersionNum() {
        return mSdkVersionNum;
    }

    public LiveStatistics setSdkVersionNum(String sdkVersionNum) {
        mSdkVersionNum = sdkVersionNum;
        return this;
    }

    public long getRealtimeUploadNum() {
        return mRealtimeUploadNum;
    }

    public LiveStatistics setRealtimeUploadNum(long realtimeUploadNum) {
        mRealtimeUploadNum = realtimeUploadNum;
        return this;
    }

    public LiveStatistics setLiveErrorCode(long liveErrorCode) {
        mLiveErrorCode = liveErrorCode;
        return this;
    }

    public long getLiveErrorCode() {
        return mLiveErrorCode;
    }

    public LiveStatistics setServerMode(int mode) {
        mServerMode = mode;
        return this;
    }

    public int getServerMode() {
        return mServerMode;
    }

    public LiveStatistics setIdc(String idc) {
        mIdc = idc;
        return this;
    }

    public String getIdc() {
        return mIdc;
    }

    public LiveStatistics setMcuRetryCount(int mcuRetryCnt) {
        mMcuRetryCnt = mcuRetryCnt;
        return this;
    }

    public int getMcuRetryCount() {
        return mMcuRetryCnt;
    }
}
