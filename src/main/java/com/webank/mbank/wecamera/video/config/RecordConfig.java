/*
 * Collects the settings for a Camera1 recording: sources, encoder numbers, output directory,
 * selectors for focus mode, frame size and CamcorderProfile, extra config operators and a
 * file-name generator. Setters return this for chaining. Defaults are set at construction, so a
 * bare new RecordConfig() already names its files and selects a 480P profile.
 */
package com.webank.mbank.wecamera.video.config;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.ArrayList;
import java.util.List;

/**
 * Video recording settings; a negative number keeps the profile's value.
 */
public class RecordConfig {

    public interface VideoNameGenerator {
        String getName(RecordConfig config);
    }

    /**
     * MIC and CAMERA are the default sources; the numeric settings below start at -1.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int videoSource = MediaRecorder.VideoSource.CAMERA;
    private int videoBitRate = -1;
    private int audioSampleRate = -1;
    private int videoCodec = -1;
    private int fileFormat = -1;
    private String outDir;
    private FeatureSelector<String> focusMode;
    private FeatureSelector<Size> videoFrameSize;
    /**
     * Starts empty and keeps insertion order.
     */
    private List<ConfigOperate> configOperates = new ArrayList<>();
    /**
     * Default names are "video_" plus the current time in milliseconds plus ".mp4", so two
     * recordings named in the same millisecond get the same name.
     */
    private VideoNameGenerator videoNameGenerator = new VideoNameGenerator() {
        @Override
        public String getName(RecordConfig config) {
            return "video_" + System.currentTimeMillis() + ".mp4";
        }
    };
    /**
     * The default profile selector ignores the offered list and asks CamcorderProfile for the
     * QUALITY_480P profile of the camera's id.
     */
    private FeatureSelector<CamcorderProfile> camcorderProfileSelector = new FeatureSelector<CamcorderProfile>() {
        @Override
        public CamcorderProfile select(List<CamcorderProfile> features, CameraV cameraV) {
            return CamcorderProfile.get(cameraV.cameraId(), CamcorderProfile.QUALITY_480P);
        }
    };

    public int audioSource() {
        return audioSource;
    }

    public RecordConfig audioSource(int audioSource) {
        this.audioSource = audioSource;
        return this;
    }

    public int videoSource() {
        return videoSource;
    }

    public RecordConfig videoSource(int videoSource) {
        this.videoSource = videoSource;
        return this;
    }

    public int videoBitRate() {
        return videoBitRate;
    }

    public RecordConfig videoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
        return this;
    }

    public int audioSampleRate() {
        return audioSampleRate;
    }

    public int videoCodec() {
        return videoCodec;
    }

    public int fileFormat() {
        return fileFormat;
    }

    public String outDir() {
        return outDir;
    }

    public RecordConfig outDir(String outDir) {
        this.outDir = outDir;
        return this;
    }

    public FeatureSelector<String> focusMode() {
        return focusMode;
    }

    public RecordConfig focusMode(FeatureSelector<String> focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    public FeatureSelector<Size> videoFrameSize() {
        return videoFrameSize;
    }

    public RecordConfig videoFrameSize(FeatureSelector<Size> videoFrameSize) {
        this.videoFrameSize = videoFrameSize;
        return this;
    }

    /**
     * Returns the list itself, so additions made through it skip the null and duplicate checks of
     * addConfig.
     */
    public List<ConfigOperate> configOperates() {
        return configOperates;
    }

    /**
     * Null, and an operator already present by equals, are ignored; anything else is appended at
     * the end.
     */
    public RecordConfig addConfig(ConfigOperate operate) {
        if (operate != null && !configOperates.contains(operate)) {
            configOperates.add(operate);
        }
        return this;
    }

    public VideoNameGenerator videoNameGenerator() {
        return videoNameGenerator;
    }

    public FeatureSelector<CamcorderProfile> camcorderProfileSelector() {
        return camcorderProfileSelector;
    }
}
