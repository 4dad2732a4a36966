/*
 * Collects push-side statistics for a live broadcast and sends them as one anchor stat event.
 * Chainable setters record counters and stream details during the session, and each endSoundEffect
 * call appends one sound-effect usage. upload() copies these values, plus fields and getters
 * inherited from LiveStatistics and values read from PreferenceUtil, into a
 * ClientStat.AnchorStatEvent. It hands the event to the log manager and then resets the stored
 * ping result.
 */
package com.kwai.opensdk.gamelive.log;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class LivePushStatistics extends LiveStatistics {
    private long mLivePushStartTime;
    private long mDroppedFrameCnt;
    private long mEncodedFrameCnt;
    private boolean mBeautify;
    private String mLiveStreamHost;

    private long mWaitDurationMs;
    private long mBestBpsDurationMs;
    private long mBetterBpsDurationMs;
    private long mNormalBpsDurationMs;
    private long mBadBpsDurationMs;
    private long mWorstBpsDurationMs;
    private long mEmptyBpsDurationMs;
    private long mBestFpsDurationMs;
    private long mBetterFpsDurationMs;
    private long mNormalFpsDurationMs;
    private long mBadFpsDurationMs;
    private long mEmptyFpsDurationMs;
    private long mLastCalcTime;

    private long mLastUploadDataSize;
    private long mLastEncodeFrames;
    /**
     * One entry per endSoundEffect call, kept in call order and copied into the event's
     * soundEffectUsage array by upload.
     */
    private List<SoundEffectUsage> mSoundEvents = new ArrayList<>();
    /**
     * Start of the current sound-effect interval on the elapsedRealtime clock. It is set when the
     * object is created and reset by each endSoundEffect.
     */
    private long mLastSoundEffectStartTime = SystemClock.elapsedRealtime();

    private String mLiveStreamServerIp;
    private String mLiveStreamEncodeDetail;

    private int mVideoResolutionType;

    public long getLivePushStartTime() {
        return mLivePushStartTime;
    }

    public LivePushStatistics setLivePushStartTime(long time) {
        this.mLivePushStartTime = time;

        return this;
    }

    public LivePushStatistics setDroppedFrameCnt(long droppedFrameCnt) {
        mDroppedFrameCnt = droppedFrameCnt;

        return this;
    }

    public LivePushStatistics setEncodedFrameCnt(long encodedFrameCnt) {
        mEncodedFrameCnt = encodedFrameCnt;

        return this;
    }

    public LivePushStatistics setEnableBeautify(boolean enable) {
        mBeautify = enable;

        return this;
    }

    /**
     * Maps null to an empty string, so upload never writes null into the event's host field; the
     * server IP getter below does the same.
     */
    public String getLiveStreamHost() {
        return mLiveStreamHost == null ? "" : mLiveStreamHost;
    }

    public LivePushStatistics setLiveStreamHost(String liveStreamHost) {
        this.mLiveStreamHost = liveStreamHost;

        return this;
    }

    public String getLiveStreamServerIp() {
        return mLiveStreamServerIp == null ? "" : mLiveStreamServerIp;
    }

    public LivePushStatistics setLiveStreamServerIp(String serverIp) {
        this.mLiveStreamServerIp = serverIp;

        return this;
    }

    @Override
    public LivePushStatistics exitFullScreen() {
        super.exitFullScreen();

        return this;
    }

    @Override
    public LivePushStatistics setServerMode(int mode) {
        super.setServerMode(mode);

        return this;
    }

    /**
     * Records the time since object creation or since the previous call as this effect's duration,
     * then restarts the interval. Example: created at 1000 ms and called at 4000 ms and 6500 ms
     * gives durations of 3000 and 2500.
     */
    public LivePushStatistics endSoundEffect(int type, String name, boolean useEarphone) {
        SoundEffectUsage usage = new SoundEffectUsage();
        usage.soundEffect = type;
        usage.soundEffectName = name;
        usage.usingEarphone = useEarphone;
        usage.duration = SystemClock.elapsedRealtime() - mLastSoundEffectStartTime;
        mSoundEvents.add(usage);

        mLastSoundEffectStartTime = SystemClock.elapsedRealtime();

        return this;
    }

    public LivePushStatistics setLiveStreamEncodeDetail(String liveStreamEncodeDetail){
        mLiveStreamEncodeDetail = liveStreamEncodeDetail;

        return this;
    }

    public LivePushStatistics setVideoResolutionType(int videoResolutionType) {
        this.mVideoResolutionType = videoResolutionType;

        return this;
    }

    @Override
    public void upload(String pushUrl) {
        ClientStat.AnchorStatEvent anchorStat = new ClientStat.AnchorStatEvent();
        anchorStat.fullscreenDuration = mFullscreenDuration;
        anchorStat.totalDuration = mAllDuration;
        anchorStat.likeCnt = mLikeCount;
        anchorStat.onlineCntLeave = mOnlineCountLeave;
        anchorStat.initiativeLeave = mIsQuotaOut;
        anchorStat.pushUrl = getPushAddress() == null ? "" : getPushAddress();
        anchorStat.liveStreamHost = getLiveStreamHost();
        anchorStat.liveStreamServerIp = getLiveStreamServerIp();
        anchorStat.encodedVideoFrameCnt = mEncodedFrameCnt;
        anchorStat.traffic = mTraffic;
        // mBufferTime is multiplied by 1000 and truncated to long; for example, 1.25 becomes 1250.
        anchorStat.bufferTime = (long) (mBufferTime * 1000);
        // mPrepareTime is scaled down by 1000, the opposite direction from bufferTime above.
        anchorStat.prepareTime = mPrepareTime / 1000;
        anchorStat.blockCnt = mBlockCount;
        anchorStat.retryCnt = mRetryCount;
        anchorStat.droppedFrameCnt = mDroppedFrameCnt;
        anchorStat.beautifyEnabled = mBeautify;

        anchorStat.waitDuration = mWaitDurationMs;
        anchorStat.betterBpsDuration = mBetterBpsDurationMs;
        anchorStat.normalBpsDuration = mNormalBpsDurationMs;
        anchorStat.badBpsDuration = mBadBpsDurationMs;
        anchorStat.worstBpsDuration = mWorstBpsDurationMs;
        anchorStat.emptyBpsDuration = mEmptyBpsDurationMs;
        anchorStat.bestFpsDuration = mBestFpsDurationMs;
        anchorStat.betterFpsDuration = mBetterFpsDurationMs;
        anchorStat.normalFpsDuration = mNormalFpsDurationMs;
        anchorStat.badFpsDuration = mBadFpsDurationMs;
        anchorStat.emptyFpsDuration = mEmptyFpsDurationMs;

        anchorStat.liveStreamId = mLiveStreamId == null ? "" : mLiveStreamId;
        // The array is only sized here; the loop further down fills one slot per recorded sound
        // event.
        anchorStat.soundEffectUsage = new ClientStat.SoundEffectUsagePackage[mSoundEvents.size()];
        anchorStat.liveStreamEncodeDetail = mLiveStreamEncodeDetail == null ? "" : mLiveStreamEncodeDetail;
        anchorStat.resolutionType = mVideoResolutionType;
        anchorStat.sdkVersionNum = getSdkVersionNum();
        anchorStat.realtimeUploadNum = getRealtimeUploadNum();
        anchorStat.liveExceptionErrorCode = getLiveErrorCode();
        anchorStat.serverMode = getServerMode();
        anchorStat.ping = PreferenceUtil.getPingResult(GameLive.getInstance().getContext());
        // idc choice: server mode 2 with an empty idc gets the fixed placeholder, and mode 1
        // always gets an empty string. Every other case, including mode 2 with a non-empty idc,
        // passes getIdc() through.
        if(TextUtils.isEmpty(getIdc()) && getServerMode() == 2){
            anchorStat.idc = "unkyun";
        }else if(getServerMode() == 1){
            anchorStat.idc = "";
        }else{
            anchorStat.idc = getIdc();
        }
        // 1 = landscape, 2 = portrait
        anchorStat.screenOrientationLeaveType =
                PreferenceUtil.isLivePartnerLandscape(GameLive.getInstance().getContext())
                        ? 1 : 2;

        for(int i = 0; i < mSoundEvents.size(); i++){
            anchorStat.soundEffectUsage[i] = mSoundEvents.get(i).toProto();
        }

        anchorStat.pushCdnReason = PreferenceUtil.getPushCdnReason(GameLive.getInstance().getContext());
        // This replaces the retryCnt set from mRetryCount earlier, so the value sent is
        // getMcuRetryCount().
        anchorStat.retryCnt = getMcuRetryCount();

        ClientStat.StatPackage stat = new ClientStat.StatPackage();
        stat.anchorStatEvent = anchorStat;
        GameLive.getInstance().getLogManager().logStatEvent(stat, true);

        // The ping result is cleared to 0 only after it has been copied into the event, so a later
        // upload reads 0 unless a new ping is stored first.
        PreferenceUtil.setPingResult(GameLive.getInstance().getContext(), 0);
    }

    public long getDroppedFrameCnt() {
        return mDroppedFrameCnt;
    }

    public long getEncodedFrameCnt() {
        return mEncodedFrameCnt;
    }

    public long getBestFpsDuration() {
        return mBestFpsDurationMs;
    }

    public long getBetterFpsDurationMs() {
        return mBetterFpsDurationMs;
    }

    public long getNormalFpsDurationMs() {
        return mNormalFpsDurationMs;
    }

    public long getBadFpsDurationMs() {
        return mBadFpsDurationMs;
    }

    public long getEmptyFpsDurationMs() {
        return mEmptyFpsDurationMs;
    }

    public long getBestBpsDurationMs() {
        return mBestBpsDurationMs;
    }

    public long getBetterBpsDurationMs() {
        return mBetterBpsDurationMs;
    }

    public long getNormalBpsDurationMs() {
        return mNormalBpsDurationMs;
    }

    public long getBadBpsDurationMs() {
        return mBadBpsDurationMs;
    }

    public long getWorstBpsDurationMs() {
        return mWorstBpsDurationMs;
    }

    public long getEmptyBpsDurationMs() {
        return mEmptyBpsDurationMs;
    }

    /**
     * A single sound-effect usage record that Gson can serialize by its SerializedName keys and
     * that converts to the ClientStat proto form.
     */
    public static class SoundEffectUsage {
        @SerializedName("soundEffect")
        public int soundEffect;
        @SerializedName("soundEffectName")
        public String soundEffectName;
        @SerializedName("usingEarphone")
        public boolean usingEarphone;
        @SerializedName("duration")
        public long duration;

        public ClientStat.SoundEffectUsagePackage toProto(){
            ClientStat.SoundEffectUsagePackage pkg = new ClientStat.SoundEffectUsagePackage();
            pkg.soundEffectPackage = new ClientContent.SoundEffectPackage();
            pkg.soundEffectPackage.name = soundEffectName;
            // The same soundEffect value fills both reverbLevel and type in the proto.
            pkg.soundEffectPackage.reverbLevel = soundEffect;
            pkg.soundEffectPackage.type = soundEffect;
            pkg.usingEarphone = usingEarphone;
            pkg.duration = duration;

            return pkg;
        }
    }
}
