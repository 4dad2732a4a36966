/*
 * Holds the settings for one recording: a video quality preset, the audio sample rate, channel
 * count and bitrate, and flags for hardware encoding and high profile. Defaults are the normal
 * portrait preset, 44100 Hz, one channel, 64000 bps, and both flags off. Nothing here checks the
 * values passed in.
 */
package com.kwai.opensdk.kwaishare.record;

public class CaptureOption {

    /**
     * The fields are package-private, so classes in the record package can read them without the
     * getters.
     */
    CaptureQuality captureQuality = CaptureQuality.PORTRAIT_NORMAL;

    int audioSampleRate = 44100;
    int audioChannelNums = 1;
    int audioBitrateBps = 64000;

    boolean supportHardEncode = false;
    boolean useHighProfile = false;

    public CaptureOption() {
    }

    /**
     * Leaves both encoder flags at their false defaults; change them through the setters.
     */
    public CaptureOption(CaptureQuality captureQuality,
                         int audioSampleRate, int audioChannelNums, int audioBitrateBps) {
        this.captureQuality = captureQuality;
        this.audioSampleRate = audioSampleRate;
        this.audioChannelNums = audioChannelNums;
        this.audioBitrateBps = audioBitrateBps;
    }

    public CaptureQuality getCaptureQuality() {
        return captureQuality;
    }

    public void setCaptureQuality(CaptureQuality captureQuality) {
        this.captureQuality = captureQuality;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioChannelNums() {
        return audioChannelNums;
    }

    public void setAudioChannelNums(int audioChannelNums) {
        this.audioChannelNums = audioChannelNums;
    }

    public int getAudioBitrateBps() {
        return audioBitrateBps;
    }

    public void setAudioBitrateBps(int audioBitrateBps) {
        this.audioBitrateBps = audioBitrateBps;
    }

    public boolean isSupportHardEncode() {
        return supportHardEncode;
    }

    public void setSupportHardEncode(boolean supportHardEncode) {
        this.supportHardEncode = supportHardEncode;
    }

    public boolean isUseHighProfile() {
        return useHighProfile;
    }

    public void setUseHighProfile(boolean useHighProfile) {
        this.useHighProfile = useHighProfile;
    }

}
