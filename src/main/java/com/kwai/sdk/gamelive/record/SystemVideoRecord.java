/*
 * Screen recording starts in startRecord, which rejects old devices and a recording in progress,
 * stores the caller's activity, options and listener, picks an mp4 path, and opens
 * PermissionRequestActivity. That activity calls back twice. First,
 * startRecordingFromPermissionRequestActivity prepares the engine and starts its file recording.
 * Second, onActivityResultFromPermissionRequestActivity either runs StartRecordTask, which
 * attaches the projection's frames to the engine, or releases the engine when consent is refused.
 * Stops are posted to the main-thread handler, and the recorder state lives in package fields that
 * the helper tasks read and write.
 */
package com.kwai.sdk.gamelive.record;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.kwai.opensdk.kwaishare.record.CaptureOption;
import com.kwai.opensdk.kwaishare.record.RecordErrorCode;
import com.kwai.opensdk.kwaishare.record.RecordStatus;
import com.kwai.opensdk.kwaishare.record.StartRecordListener;
import com.kwai.opensdk.kwaishare.record.StopRecordListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.subbus.gamelive.IStopRecordListener;
import com.kwai.sdk.subbus.gamelive.ISysRecord;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.GL.TextureBuffer;
import com.kwai.video.arya.videocapture.AryaVideoCapturer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Records the screen to a video file: the Arya engine records offline (useOfflineRecord) while an
 * AryaVideoCapturer feeds it the MediaProjection's frames. PermissionRequestActivity hosts the
 * consent request; ScreenRecordService holds the media projection foreground type meanwhile.
 */
public class SystemVideoRecord implements ISysRecord {

    /**
     * Request code the consent request must use; results with any other code are ignored by
     * onActivityResultFromPermissionRequestActivity.
     */
    static final int REQUEST_MEDIA_PROJECTION = 1002;

    /**
     * Most recently constructed recorder, set in the constructor; each new instance replaces the
     * previous one.
     */
    static SystemVideoRecord sInstance;

    /**
     * Main-looper handler: stop tasks and the projection's onStop callback run on the main thread
     * through it.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a status written by one thread is seen by isRecording on another.
     */
    volatile RecordStatus mCurrentStatus = RecordStatus.STATUS_IDLE;
    Arya mArya;
    Activity mActivity;
    CaptureOption mCaptureOption;
    StartRecordListener mIStartRecordListener;
    MediaProjectionManager mProjectionManager;
    MediaProjection mMediaProjection;
    MediaProjection.Callback mCallback;
    AryaVideoCapturer mCapturer;
    File mVideoFile;

    public SystemVideoRecord() {
        sInstance = this;
    }

    @Override
    public boolean isRecording() {
        // A paused recording counts as recording, so startRecord also refuses while paused.
        return mCurrentStatus == RecordStatus.STATUS_RECODING || mCurrentStatus == RecordStatus.STATUS_PAUSE;
    }

    @Override
    public void startRecord(Activity activity, CaptureOption option, StartRecordListener listener) {
        // MediaProjection exists only from API 21, so older devices get the not-supported error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (listener != null) {
                listener.onRecordError(RecordErrorCode.ERROR_CODE_DEVICE_NOT_SUPPORT, RecordErrorCode.ERROR_MSG_DEVICE_NOT_SUPPORT);
            }
            return;
        }
        if (isRecording()) {
            if (listener != null) {
                listener.onRecordError(RecordErrorCode.ERROR_CODE_HAS_RECORING, RecordErrorCode.ERROR_MSG_HAS_RECORDING);
            }
            return;
        }
        mActivity = activity;
        // A null option becomes a default CaptureOption, so later reads such as getCaptureQuality
        // need no null check.
        mCaptureOption = option == null ? new CaptureOption() : option;
        mIStartRecordListener = listener;
        // The external movies directory can be null when shared storage is unavailable, and the
        // app's internal files directory is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // The file name comes from the current time in milliseconds, as record_<millis>.mp4, so
        // successive recordings get distinct files.
        mVideoFile = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        // Consent needs an activity result, so a separate activity hosts the request and the flow
        // continues in the two methods it calls back.
        activity.startActivity(new Intent(activity, PermissionRequestActivity.class));
    }

    @Override
    public void stopRecordAndSave(IStopRecordListener listener) {
        // Save and share use the same stop path and differ only in the listener that handles the
        // stopped file.
        stopRecord(new SaveAlbumListener(this, listener));
    }

    @Override
    public void stopRecordAndShare(IStopRecordListener listener) {
        stopRecord(new ShareListener(this, listener));
    }

    void stopRecord(StopRecordListener listener) {
        // Posted rather than run directly, so the stop always runs on the main thread whatever
        // thread calls it.
        mHandler.post(new StopRecordTask(this, listener));
    }

    /** Called by PermissionRequestActivity: sets up the engine and starts its offline recording. */
    void startRecordingFromPermissionRequestActivity(Activity activity) {
        // Guard for the case where startRecord has not stored an activity and file: the host
        // activity is closed and nothing starts.
        if (mActivity == null || mVideoFile == null) {
            activity.finish();
            return;
        }
        // run() is called directly rather than posted, so it completes before startLiveRecording
        // on the next line.
        new AryaInitTask(this, mCaptureOption, activity.getApplicationContext()).run();
        mArya.startLiveRecording(mVideoFile.getAbsolutePath(), new ProjectionStartObserver(this, activity));
    }

    void onActivityResultFromPermissionRequestActivity(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes return early without finishing the host activity.
        if (requestCode != REQUEST_MEDIA_PROJECTION) {
            return;
        }
        // Consent needs both RESULT_OK and a non-null data intent; if either is missing the user
        // counts as having refused.
        if (resultCode == Activity.RESULT_OK && data != null) {
            new StartRecordTask(this, resultCode, data).run();
        } else {
            // The user refused consent: the started engine is released.
            unInit();
            if (mIStartRecordListener != null) {
                mIStartRecordListener.onRecordCancel();
            }
        }
        // The host activity closes in both branches once the consent result is handled.
        activity.finish();
    }

    /** Releases the engine; the recording is idle again. */
    void unInit() {
        if (mArya != null) {
            mArya.uninit();
            mArya = null;
        }
        // Status returns to idle even when there was no engine to release.
        mCurrentStatus = RecordStatus.STATUS_IDLE;
    }

    void report(String event) {
        KwaiSdk.report(event, new HashMap<String, String>());
    }

    boolean isStartScreenRecordService(Context context) {
        // Looks for ScreenRecordService by class name among the running services; a missing
        // manager or list counts as not running.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (ScreenRecordService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once the user gave consent: starts the foreground service, takes the projection and
     * feeds its frames to the recording engine. A failure stops the recording and reaches the
     * start listener as an error.
     */
    static class StartRecordTask implements Runnable {

        final SystemVideoRecord record;
        final int resultCode;
        final Intent data;

        StartRecordTask(SystemVideoRecord record, int resultCode, Intent data) {
            this.record = record;
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public void run() {
            // Status is set before setup, so isRecording is already true while the projection and
            // capturer start.
            record.mCurrentStatus = RecordStatus.STATUS_RECODING;
            try {
                Activity activity = record.mActivity;
                Intent service = new Intent(activity, ScreenRecordService.class);
                // From API 26 a service meant to run in the foreground is started with
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(service);
                } else {
                    activity.startService(service);
                }
                record.mMediaProjection = record.mProjectionManager.getMediaProjection(resultCode, data);
                if (record.mMediaProjection == null) {
                    throw new IllegalStateException("no media projection");
                }
                // When the system ends the projection, the recording stops with no stop listener.
                record.mCallback = new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        record.stopRecord(null);
                    }
                };
                // Registered on the main handler, so onStop runs on the main thread.
                record.mMediaProjection.registerCallback(record.mCallback, record.mHandler);
                // The engine is held in a final local so the anonymous capture callback can use
                // it.
                final Arya arya = record.mArya;
                record.mCapturer = new AryaVideoCapturer(activity.getApplicationContext());
                record.mCapturer.startScreencast(new AryaVideoCapturer.AryaVideoCapturerCallback() {
                    @Override
                    public void onScreencastStopped() {
                    }

                    @Override
                    public void onRawVideo(int format, byte[] bytes, int width, int height, long timestamp,
                                           int rotation, int encodeBufId, String rois) {
                        // Raw frames are passed to the engine unchanged, with 0 as the last
                        // argument.
                        arya.inputRawVideo(format, bytes, width, height, timestamp, rotation, 0);
                    }

                    @Override
                    public void onRawVideo(TextureBuffer textureBuffer, String metaInfo) {
                        arya.inputRawVideo(textureBuffer, metaInfo, 0);
                    }
                }, record.mMediaProjection, arya.getConfig().videoTargetWidth, arya.getConfig().videoTargetHeight,
                        record.mCaptureOption.getCaptureQuality().getVideoTargetFPS());
            } catch (Exception e) {
                // Any exception in setup, including a missing projection, is logged and a stop is
                // posted; onRecordStart is then not called.
                KwaiSdk.printlnLog(1, "SystemVideoRecord: start failed " + e);
                record.mHandler.post(new StopRecordRunnable(this));
                return;
            }
            // Only a setup that completes notifies the start listener and reports the start event.
            if (record.mIStartRecordListener != null) {
                record.mIStartRecordListener.onRecordStart();
            }
            record.report("allin_sdk_start_record");
        }
    }
}
