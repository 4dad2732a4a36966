/*
 * Records video from a legacy android.hardware.Camera through MediaRecorder. startRecord stores
 * the config, then innerInitRecorder builds a CamcorderProfile, unlocks the camera, configures the
 * recorder and resolves the output path, and innerStartRecorder prepares and starts it. stopRecord
 * stops and releases the recorder and locks the camera again, and cancelRecord also deletes the
 * output file. mRecordStarted records whether a recording is running and gates stop and cancel.
 * Failures in init, start and stop release the recorder and relock the camera.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.utils.CameraUtils;
import com.webank.mbank.wecamera.video.CameraRecorder;
import com.webank.mbank.wecamera.video.RecordResult;
import com.webank.mbank.wecamera.video.Result;
import com.webank.mbank.wecamera.video.WeRecordResult;
import com.webank.mbank.wecamera.video.config.RecordConfig;

import java.io.File;
import java.util.List;

/**
 * A impl of {@link CameraRecorder} with android.hardware.camera.
 * take care of use {@link MediaRecorder}
 */
public class V1CameraRecorder implements CameraRecorder {

    private static final String TAG = "V1CameraRecorder";
    /**
     * 用于进行录像的对象
     */
    private MediaRecorder mMediaRecorder;
    private CameraV1 mCamera;
    /**
     * 录像的输出路径
     */
    private String mStorePath;
    /**
     * 录像的配置
     */
    private RecordConfig mRecordConfig;

    /**
     * Device facade used to update the focus mode and, when no video size is chosen, to read the
     * preview size.
     */
    private CameraDevice mCameraDevice;

    /**
     * Volatile so that isRecordStarted sees the latest value on threads other than the one that
     * started or stopped recording.
     */
    private volatile boolean mRecordStarted = false;

    /**
     * Screen orientation combined with the camera's orientation in getOrientationHint.
     */
    private final int mScreenOrientation;

    /**
     * No MediaRecorder is created here; each startRecord builds a new one.
     */
    public V1CameraRecorder(CameraDevice cameraDevice, CameraV1 camera, int screenOrientation) {
        mCameraDevice = cameraDevice;
        mCamera = camera;
        mScreenOrientation = screenOrientation;
    }

    /**
     * Deletes the file at mStorePath only if it is a regular file; exceptions are logged, not
     * rethrown.
     */
    private void clearOutput() {
        WeCameraLogger.d(TAG, "clear record output");
        try {
            File file = new File(mStorePath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "clear record file failed");
        }
    }

    /**
     * 初始化mediaRecorder：
     * 1. 根据{@link RecordConfig}进行一些视频相关的配置
     * 2. 配置录像操作{@link ConfigOperate}
     */
    private boolean innerInitRecorder(RecordConfig recordConfig, String curStorePath) {
        try {
            CamcorderProfile profile = initProfile(recordConfig);
            // These parameters are captured before the camera is unlocked and later passed to each
            // record operator.
            Camera.Parameters camParam = mCamera.camera().getParameters();
            setFocusMode(recordConfig);

            WeCameraLogger.d(TAG, "init recorder");

            mMediaRecorder = new MediaRecorder();
            // MediaRecorder.setCamera needs the camera unlocked first; every failure path below
            // locks it again.
            mCamera.camera().unlock();
            mMediaRecorder.reset();

            mMediaRecorder.setCamera(mCamera.camera());
            int audioSource = MediaRecorder.AudioSource.MIC;
            // A null config keeps the microphone and camera sources as defaults.
            if (recordConfig != null) {
                audioSource = recordConfig.audioSource();
            }
            mMediaRecorder.setAudioSource(audioSource);
            int videoSource = MediaRecorder.VideoSource.CAMERA;

            if (recordConfig != null) {
                videoSource = recordConfig.videoSource();
            }
            mMediaRecorder.setVideoSource(videoSource);
            mMediaRecorder.setOrientationHint(getOrientationHint());

            // MediaRecorder requires the sources to be set before setProfile, and setProfile
            // before setOutputFile.
            mMediaRecorder.setProfile(profile);
            // The resolved path is kept in mStorePath for the returned results and for
            // clearOutput.
            mStorePath = curStorePath = getStorePath(recordConfig, curStorePath);
            mMediaRecorder.setOutputFile(curStorePath);

            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // Errors reported during recording go to CameraErrors as a record error
                    // carrying what and extra.
                    CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_RECORD_INNER,
                            "[" + what + "," + extra + "]"));

                    WeCameraLogger.e(TAG, "what=" + what + ",extra=" + extra);
                }
            });

            // This reads the field, not the parameter, so startRecord must assign mRecordConfig
            // before calling this method.
            List<ConfigOperate> operateList = mRecordConfig.configOperates();
            if (operateList != null && operateList.size() > 0) {
                // Operators run from the last to the first; entries that are not
                // V1RecordConfigOperator are skipped.
                for (int i = operateList.size() - 1; i >= 0; i--) {
                    ConfigOperate operate = operateList.get(i);
                    if (operate instanceof V1RecordConfigOperator) {
                        ((V1RecordConfigOperator) operate).operate(mMediaRecorder, mCamera, camParam);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "init recorder failed");
            // Any failure, including a bad path in getStorePath, returns false with the recorder
            // released and the camera locked again.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            innerLockCamera();
            return false;
        }
    }

    private void setFocusMode(RecordConfig recordConfig) {
        // The focus mode is pushed through the device config only when the record config names
        // one.
        if (recordConfig.focusMode() != null) {
            CameraConfigSelectors focusConfigSelectors = new CameraConfigSelectors();
            mCameraDevice.updateConfig(focusConfigSelectors.focusMode(recordConfig.focusMode()));
        }
    }

    /**
     * An empty path becomes outDir plus a generated name; a relative path such as "a.mp4" with
     * outDir "/sdcard/v" becomes "/sdcard/v/a.mp4"; an absolute path is kept.
     */
    private String getStorePath(RecordConfig recordConfig, String curStorePath) {
        if (TextUtils.isEmpty(curStorePath)) {
            curStorePath = recordConfig.outDir() + File.separator + recordConfig.videoNameGenerator().getName(recordConfig);
        } else {
            if (!new File(curStorePath).isAbsolute()) {
                if (TextUtils.isEmpty(recordConfig.outDir())) {
                    throw new IllegalArgumentException("you use relative path ,so you must special RecordConfig.outDir ");
                }
                curStorePath = recordConfig.outDir() + File.separator + curStorePath;
            }
        }

        File file = new File(curStorePath);

        // Missing parent directories are created so that the recorder can write the file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return curStorePath;
    }

    private int getOrientationHint() {
        int rotation = CameraUtils.getCorrectRotation(mCamera.cameraFacing(), mScreenOrientation, mCamera.orientation());
        // For example, a computed rotation of 270 becomes (360 - 270) % 360 = 90, and 0 stays 0
        // because of the modulo.
        if (mCamera.cameraFacing().isFront()) {
            //fit front mirror rotation
            rotation = (360 - rotation) % 360;
        }
        return rotation;
    }

    private CamcorderProfile initProfile(RecordConfig recordConfig) {
        // The selector gets a null candidate list and the camera, and its result is cast to a
        // CamcorderProfile.
        CamcorderProfile profile = (CamcorderProfile) recordConfig.camcorderProfileSelector().select(null, mCamera);

        int videoBitRate = recordConfig.videoBitRate();
        // A negative value in any of these settings keeps the profile's own value.
        if (videoBitRate >= 0) {
            profile.videoBitRate = videoBitRate;
        }
        int audioSampleRate = recordConfig.audioSampleRate();
        if (audioSampleRate >= 0) {
            profile.audioSampleRate = audioSampleRate;
        }

        if (recordConfig.videoCodec() >= 0) {
            profile.videoCodec = recordConfig.videoCodec();
        }

        if (recordConfig.fileFormat() >= 0) {
            profile.fileFormat = recordConfig.fileFormat();
        }
        boolean setRecordSize = false;
        // The frame size comes from the selector over the camera's supported video sizes; a null
        // selector or null result falls back to the preview size below.
        if (recordConfig.videoFrameSize() != null) {
            Size size = (Size) recordConfig.videoFrameSize().select(mCamera.cameraSupportFeatures().supportVideoSizes(), mCamera);
            if (size != null) {
                profile.videoFrameWidth = size.width;
                profile.videoFrameHeight = size.height;
                setRecordSize = true;
            }
        }

        if (!setRecordSize) {
            Size previewSize = mCameraDevice.getDisplayFeature().previewSize();
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;
        }

        return profile;
    }


    private boolean innerStartRecorder() {
        try {
            WeCameraLogger.d(TAG, "start recorder");
            // prepare must come before start; if either throws, the recorder is released and the
            // camera relocked.
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            return true;
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "start recorder failed");
            innerReleaseRecorder();
            return false;
        }
    }

    private boolean innerStopRecorder() {
        boolean stopped = false;
        try {
            WeCameraLogger.d(TAG, "stop recorder");
            mMediaRecorder.stop();
            stopped = true;
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "stop recorder failed");
        } finally {
            // The finally block clears the flag and releases the recorder even when stop throws,
            // so the method returns false but the camera is still relocked.
            mRecordStarted = false;
            innerReleaseRecorder();
        }
        return stopped;
    }

    private void innerReleaseRecorder() {
        WeCameraLogger.d(TAG, "release recorder");
        // release the recorder
        mMediaRecorder.reset();
        mMediaRecorder.release();
        // Locking lets this process use the camera again after MediaRecorder held it.
        innerLockCamera();
    }

    private void innerLockCamera() {
        mCamera.camera().lock();
    }

    @Override
    public boolean isRecordStarted() {
        return mRecordStarted;
    }

    @Override
    public Result<RecordResult> startRecord(RecordConfig recordConfig, String path) {
        mRecordConfig = recordConfig;

        if (innerInitRecorder(recordConfig, path)) {
            // The started flag takes the start result, so a failed start leaves stopRecord and
            // cancelRecord as no-ops.
            mRecordStarted = innerStartRecorder();
            if (mRecordStarted) {
                return WeRecordResult.ok(recordConfig, mStorePath);
            } else {
                return WeRecordResult.fail();
            }
        } else {
            return WeRecordResult.fail();
        }
    }

    @Override
    public Result<RecordResult> stopRecord() {
        // Without a running recording there is no recorder to stop, so this returns a failure at
        // once.
        if (!mRecordStarted) {
            WeCameraLogger.w(TAG, "you must start record first,then stop record.");
            return WeRecordResult.fail();
        }

        if (innerStopRecorder()) {
            WeCameraLogger.i(TAG, "stop record:true");
            return WeRecordResult.ok(mRecordConfig, mStorePath);
        } else {
            WeCameraLogger.i(TAG, "stop record:false");
            return WeRecordResult.fail();
        }
    }

    @Override
    public Result<RecordResult> cancelRecord() {
        WeCameraLogger.d(TAG, "cancel record.");
        // prevent release twice.
        if (mRecordStarted) {
            // stopRecord releases the recorder, and then the partial file is deleted.
            stopRecord();
            clearOutput();
        }
        // The result is ok even when nothing was recording, and it carries the last stored config
        // and path, which may be null.
        return WeRecordResult.ok(mRecordConfig, mStorePath);
    }

}
