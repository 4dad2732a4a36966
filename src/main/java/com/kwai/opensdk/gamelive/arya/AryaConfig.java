/*
 * Builds an Arya config for the broadcasting side from three sources. The push settings give the
 * frame rate and bitrates. Stored preferences give resolution, orientation, key-frame interval,
 * flow mode and QoS interval. The GameLive singleton gives device, user and app identity. Hardware
 * encoding is first decided by a compatibility check, which two preference switches can then
 * override.
 */
package com.kwai.opensdk.gamelive.arya;

import android.graphics.Point;

import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.video.arya.Arya;

public class AryaConfig {

    /**
     * GameLive must already hold a context and account info, since getUid is called on the account
     * directly.
     */
    public static Arya.AryaConfig getConfig(QLivePushConfig qLivePushConfig) {
        Arya.AryaConfig aryaConfig = new Arya.AryaConfig();
        Point point = checkResolution();
        aryaConfig.isAnchor = true;
        aryaConfig.ktpFlowMode = PreferenceUtil.getKtpFlowMode(GameLive.getInstance().getContext());
        aryaConfig.videoEnableHwEnc = checkHardwareEncode();
        aryaConfig.enableFrameRateDynAdapt = PreferenceUtil.getEnableFrameRateDynAdapt(GameLive.getInstance().getContext());
        aryaConfig.videoEnableHwDec = true;
        aryaConfig.videoTargetFps = qLivePushConfig.getFps();
        aryaConfig.deviceId = DeviceIDUtil.getDeviceId(GameLive.getInstance().getContext());
        aryaConfig.appUserId = GameLive.getInstance().getAccountInfo().getUid();
        aryaConfig.appVersion = GameLive.getInstance().getAppVersion();
        aryaConfig.appName = GameLive.getInstance().getAppName();
        aryaConfig.qosUploadInterval = (int) PreferenceUtil.getLiveAuthorRtQosInterval(GameLive.getInstance().getContext());
        // The push settings' bitrates are cast to int kbps, which drops any part that does not fit
        // an int.
        aryaConfig.videoInitBitrateKbps = (int) qLivePushConfig.getInitVideoBitrate();
        aryaConfig.videoMinBitrateKbps = (int) qLivePushConfig.getMinVideoBitrate();
        aryaConfig.videoMaxBitrateKbps = (int) qLivePushConfig.getMaxVideoBitrate();
        aryaConfig.qosEnableFlag = 1;
        // The target width is the x of checkResolution, which without landscape is the stored Y
        // preference. With 1280 stored as X and 720 as Y, portrait gives a width of 720 and a
        // height of 1280.
        aryaConfig.videoTargetWidth = point.x;
        aryaConfig.videoTargetHeight = point.y;
        aryaConfig.videoEnableCrop = false;
        aryaConfig.videoKeyFrameInterval = PreferenceUtil.getKeyFrameInterval(GameLive.getInstance().getContext());
        return aryaConfig;
    }

    /**
     * The force-software switch is checked last, so it wins when both force switches are on.
     */
    private static boolean checkHardwareEncode(){
        boolean isEnableHard = HardwareEncodeCompatibilityTool.isHardwareEncodeEnabled(GameLive.getInstance().getContext());
        if (PreferenceUtil.isLivePartnerForceHardwareEncodeEnabled(GameLive.getInstance().getContext())) {
            isEnableHard = true;
        }
        if (PreferenceUtil.isLivePartnerForceSoftwareEncodeEnabled(GameLive.getInstance().getContext())) {
            isEnableHard = false;
        }
        return isEnableHard;

    }

    /**
     * Landscape swaps X and Y using sums instead of a temporary variable. Take X=720 and Y=1280: X
     * becomes 2000, Y becomes 720, X becomes 1280. Int overflow in the sum still swaps correctly
     * because Java addition wraps. The returned point then puts Y first, giving (720, 1280).
     */
    public static Point checkResolution(){
        int resolutionX = PreferenceUtil.getResolutionX(GameLive.getInstance().getContext());
        int resolutionY = PreferenceUtil.getResolutionY(GameLive.getInstance().getContext());
        if (PreferenceUtil.isLivePartnerLandscape(GameLive.getInstance().getContext())) {
            resolutionX += resolutionY;
            resolutionY = resolutionX - resolutionY;
            resolutionX -= resolutionY;
        }

        return new Point(resolutionY, resolutionX);
    }
}
