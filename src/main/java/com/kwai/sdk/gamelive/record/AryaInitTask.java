/*
 * Builds the Arya engine configuration from the capture option and the device's real screen size,
 * then creates and initialises the engine on the shared SystemVideoRecord and marks it
 * STATUS_INIT. It acts only while the record is idle or already initialised, so running it during
 * recording or pause changes nothing. The configured target is resized to the screen's aspect
 * ratio, and bitrates are ordered around the initial rate. The RecordNotifyObserver it registers
 * keeps this task so engine notifications can reach record.stopRecord.
 */
package com.kwai.sdk.gamelive.record;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.kwai.opensdk.kwaishare.record.CaptureOption;
import com.kwai.opensdk.kwaishare.record.RecordStatus;
import com.kwai.opensdk.kwaishare.record.Utils;
import com.kwai.sdk.KwaiSdk;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.AryaManager;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.observers.AryaQosObserver;

class AryaInitTask implements Runnable {

    /**
     * Shared recorder whose mCurrentStatus gates the task and whose mArya receives the new engine.
     */
    final SystemVideoRecord record;
    final CaptureOption option;
    final Context context;

    AryaInitTask(SystemVideoRecord record, CaptureOption option, Context context) {
        this.record = record;
        this.option = option;
        this.context = context;
    }

    @Override
    public void run() {
        // Running again while STATUS_INIT creates a fresh engine and assigns it over record.mArya.
        if (record.mCurrentStatus == RecordStatus.STATUS_IDLE || record.mCurrentStatus == RecordStatus.STATUS_INIT) {
            Arya.AryaConfig aryaConfig = new Arya.AryaConfig();
            aryaConfig.videoTargetWidth = option.getCaptureQuality().getVideoTargetWidth();
            aryaConfig.videoTargetHeight = option.getCaptureQuality().getVideoTargetHeight();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int realWidth = 0, realHeight = 0;
            // getRealSize needs API 17 and reports the full display; without the window service or
            // on older APIs both sizes stay 0.
            if (wm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                realWidth = point.x;
                realHeight = point.y;
            }
            // Falls back to the system display metrics when the real size could not be read.
            if (realWidth == 0) {
                realWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                realHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            }

            //横屏
            if (realWidth > realHeight) {
                // Landscape keeps the target width and derives height from the screen ratio, e.g.
                // 2340x1080 with width 1280 gives 1080*1280/2340 = 590 after integer division.
                aryaConfig.videoTargetHeight = realHeight * option.getCaptureQuality().getVideoTargetWidth() / realWidth;
            }

            //竖屏
            if (realHeight > realWidth) {
                // Portrait keeps the target height, e.g. 1080x2340 with height 1280 gives width
                // 590; a square screen matches neither branch and keeps both targets.
                aryaConfig.videoTargetWidth = realWidth * option.getCaptureQuality().getVideoTargetHeight() / realHeight;
            }

            KwaiSdk.printlnLog(1, "SystemVideoRecord: " + "width:" + aryaConfig.videoTargetWidth + " / height:" + aryaConfig.videoTargetHeight);

            aryaConfig.videoInitBitrateKbps = option.getCaptureQuality().getVideoInitBitrateKbps();
            // Clamping keeps min <= init <= max even if the option's values are inverted, e.g.
            // init 2000 with min 2500 gives min 2000.
            aryaConfig.videoMinBitrateKbps = Math.min(option.getCaptureQuality().getVideoInitBitrateKbps(), option.getCaptureQuality().getVideoMinBitrateKbps());
            aryaConfig.videoMaxBitrateKbps = Math.max(option.getCaptureQuality().getVideoInitBitrateKbps(), option.getCaptureQuality().getVideoMaxBitrateKbps());
            aryaConfig.useExternalAudioDevice = false;
            aryaConfig.videoEnableHwEnc = option.isSupportHardEncode();
            aryaConfig.videoEnableCrop = true;
            aryaConfig.appName = context.getPackageName();
            aryaConfig.appVersion = Utils.getAppVersionName(context);
            aryaConfig.enableAudioPreProcess = false;
            aryaConfig.useOfflineRecord = true;

            // The encoder config string is set only when high profile is requested; otherwise the
            // engine's default stays.
            if (option.isUseHighProfile()) {
                aryaConfig.videoEncConfig = "{\"mediacodec\":{\"livestream\":{\"profile\":2}}}";
            }

            // The engine is created, initialised and then configured; status becomes STATUS_INIT
            // only after all three return, so an exception leaves the earlier status.
            record.mArya = AryaManager.getInstance().createArya(context);
            // Signal messages and QoS events are ignored; only the notify observer acts on engine
            // callbacks.
            record.mArya.init(new SignalMessageHandler() {
                              @Override
                              public void sendSignalMessage(byte[] bytes) {

                              }
                          }
                    , new RecordNotifyObserver(this)
                    , new AryaQosObserver() {
                        @Override
                        public void onQosEventUpdated(int flag, String qosEvent) {

                        }
                    });
            record.mArya.updateConfig(aryaConfig);

            record.mCurrentStatus = RecordStatus.STATUS_INIT;
        }
    }
}
