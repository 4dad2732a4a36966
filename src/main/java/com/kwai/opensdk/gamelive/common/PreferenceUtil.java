/*
 * Saves and reads live-streaming settings as key-value pairs in one private SharedPreferences
 * file, so each getter and its setter must use the same key string to meet. Every getter supplies
 * a default for a key that was never written, so callers get a usable value before any setter has
 * run. isLivePartnerHardwareEncode is the one method that combines several stored values: it
 * starts from a device compatibility check, then applies the crash flag and the two force flags in
 * a fixed order. The two save methods use commit, which blocks until the value is written to disk;
 * every other setter uses apply, which returns at once.
 */
package com.kwai.opensdk.gamelive.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.common.utils.PackageUtil;
import com.kwai.opensdk.gamelive.live.LiveStaticConfig;

public final class PreferenceUtil {
    /**
     * Every method opens the preferences file under this name; changing it would leave all
     * existing values unread, so every getter would fall back to its default.
     */
    private static final String PREF_NAME = "kwai_game_live_open_sdk";

    /**
     * Does nothing for a null context or a null or empty token, so an empty token can never
     * overwrite a stored one. commit makes the token durable before the method returns.
     */
    public static void saveLiveToken(Context context, String liveToken) {
        if (context != null && !TextUtils.isEmpty(liveToken)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("liveToken", liveToken);
            editor.commit();
        }
    }

    /**
     * Returns null for a null context, a missing key, or a stored empty string, so callers only
     * need to check for null.
     */
    public static String getLiveToken(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("liveToken", null);
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        }

        return null;
    }

    /**
     * Unlike the token methods, this has no null check, so context must be non-null. Passing a
     * null deviceId removes the key, and getDeviceId then returns null again.
     */
    public static void saveDeviceId(Context context, String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceid", deviceId);
        editor.commit();
    }

    /**
     * Returns null until saveDeviceId has stored a value.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("deviceid", null);
    }

    /**
     * Defaults to true, so fallback counts as allowed until setAllowPushFallback(false) is stored.
     */
    public static boolean isAllowPushFallback(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean("allow_push_fallback", true);
    }

    public static void setAllowPushFallback(Context context, boolean enable) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory map at once, so a getter that runs right after this call in
        // the same process already sees the new value, even though the disk write finishes later.
        sharedPrefs.edit().putBoolean("allow_push_fallback", enable).apply();
    }

    /**
     * Defaults to 0 when no delay has been stored.
     */
    public static long getChangeProviderDelay(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getLong("change_provider_delay", 0);
    }

    public static void setChangeProviderDelay(Context context, long delay) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPrefs.edit().putLong("change_provider_delay", delay).apply();
    }

    public static void setPingResult(Context context, int pingResult) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPrefs.edit().putInt("ping_result", pingResult).apply();
    }

    /**
     * Defaults to 0 when setPingResult has never run.
     */
    public static int getPingResult(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getInt("ping_result", 0);
    }

    /**
     * Defaults to false. isLivePartnerHardwareEncode reads
     * LiveStaticConfig.isLiveHardwareEncodeEnabled instead of this key.
     */
    public static boolean isLiveHardwareEncodeEnabled(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("LiveHardwareEncodeEnabled", false);
    }

    public static void setLiveHardwareEncodeEnabled(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("LiveHardwareEncodeEnabled", enable).apply();
    }

    public static boolean isLivePartnerHardwareEncodeEnabled(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("LivePartnerHardwareEncodeEnabled", false);
    }

    public static void setLivePartnerHardwareEncodeEnabled(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("LivePartnerHardwareEncodeEnabled", enable).apply();
    }

    /**
     * isLivePartnerHardwareEncode reads this flag and, while it is true, turns hardware encoding
     * off.
     */
    public static void setHardwareEncodeLiveCrashFlag(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("HardwareEncodeLiveCrashFlag", enable).apply();
    }

    public static boolean liveHardwareEncodeHasCrash(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("HardwareEncodeLiveCrashFlag", false);
    }

    public static void setLivePartnerForceHardwareEncodeEnabled(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("LivePartnerForceHardwareEncode", enable).apply();
    }

    public static boolean isLivePartnerForceHardwareEncodeEnabled(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("LivePartnerForceHardwareEncode", false);
    }

    public static void setLivePartnerForceSoftwareEncodeEnabled(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("LivePartnerForceSoftwareEncode", enable).apply();
    }

    /**
     * When the PackageUtil device check returns true, this returns true without reading the stored
     * flag, so setLivePartnerForceSoftwareEncodeEnabled(false) has no effect on such devices.
     */
    public static boolean isLivePartnerForceSoftwareEncodeEnabled(Context context) {
        if (PackageUtil.isMeizuSoftEncode()){
            return true;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("LivePartnerForceSoftwareEncode", false);
    }

    /**
     * Starts from the compatibility tool's answer. The crash branch can then turn it off, the
     * force-hardware flag can turn it on, and the force-software flag can turn it off again, and
     * the last of these writes wins. For example, with a compatible device, no crash flag and both
     * force flags stored true, the value goes true, stays true, then ends false.
     */
    public static boolean isLivePartnerHardwareEncode(Context context) {
        boolean hardwareEncode = HardwareEncodeCompatibilityTool.isHardwareEncodeEnabled(context);
        // Once the crash flag is stored true, every call takes this branch while LiveStaticConfig
        // reports enabled, unless a caller clears the flag with
        // setHardwareEncodeLiveCrashFlag(false).
        if (LiveStaticConfig.isLiveHardwareEncodeEnabled(context)
                && PreferenceUtil.liveHardwareEncodeHasCrash(context)) {
            PreferenceUtil.setHardwareEncodeLiveCrashFlag(context, true);
            hardwareEncode = false;
        }
        // forced software encoding wins over forced hardware encoding
        if (PreferenceUtil.isLivePartnerForceHardwareEncodeEnabled(context)) {
            hardwareEncode = true;
        }
        // This method also returns true when the device check passes, so on those devices the
        // result here is always false.
        if (PreferenceUtil.isLivePartnerForceSoftwareEncodeEnabled(context)) {
            hardwareEncode = false;
        }
        return hardwareEncode;
    }

    /**
     * Besides storing the HD flag, this changes the default width and height that getResolutionX
     * and getResolutionY return.
     */
    public static void setLivePartnerHD(Context context, boolean partnerHD) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("is_live_partner_hd", partnerHD).apply();
    }

    public static boolean isLivePartnerHD(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("is_live_partner_hd", false);
    }

    public static void setResolutionX(Context context, int width) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt("resolution_x", width).apply();
    }

    public static void setResolutionY(Context context, int height) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt("resolution_y", height).apply();
    }

    /**
     * Returns the stored width if there is one. Otherwise the default is worked out on each call:
     * 540 when HD is set, 480 when it is not. Toggling HD therefore changes the result only while
     * no width has been stored.
     */
    public static int getResolutionX(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt("resolution_x", isLivePartnerHD(context) ? 540 : 480);
    }

    /**
     * Works the same way as getResolutionX: the stored height if present, else 960 with HD and 854
     * without.
     */
    public static int getResolutionY(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt("resolution_y", isLivePartnerHD(context) ? 960 : 854);
    }

    public static void setAnnouncement(Context context, String announcement) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString("live_announcement", announcement).apply();
    }

    /**
     * Returns "" when unset, never null. Storing null removes the key, so that also reads back as
     * "".
     */
    public static String getAnnouncement(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("live_announcement", "");
    }

    public static void setEnableNotifyFans(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("enable_notify_fans", enable).apply();
    }

    public static boolean isEnableNotifyFans(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("enable_notify_fans", false);
    }

    /**
     * The default is 1000 * 60 * 60 = 3,600,000 ms, which is one hour.
     */
    public static long getNotifyFansDurationMs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getLong("notify_fans_duration", 1000 * 60 * 60);
    }

    public static void setNotifyFansDurationMs(Context context, long durationMs) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putLong("notify_fans_duration", durationMs).apply();
    }

    /**
     * Defaults to 1 when no mode has been stored.
     */
    public static int getKtpFlowMode(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt("ktp_flow_mode", 1);
    }

    public static void setKtpFlowMode(Context context, int mode) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt("ktp_flow_mode", mode).apply();
    }

    /**
     * Defaults to true, so dynamic frame-rate adaptation reads as enabled until it is turned off.
     */
    public static boolean getEnableFrameRateDynAdapt(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("key_enable_frame_rate_dyn_adapt", true);
    }

    public static void setEnableFrameRateDynAdapt(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("key_enable_frame_rate_dyn_adapt", enable).apply();
    }

    /**
     * The default is 1000 * 10 = 10,000 ms, which is ten seconds.
     */
    public static long getLiveAuthorRtQosInterval(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getLong("live_author_rt_qos_interval", 1000 * 10);
    }

    public static void setLiveAuthorRtQosInterval(Context context, long durationMs) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putLong("live_author_rt_qos_interval", durationMs).apply();
    }

    /**
     * Defaults to 4 when setKeyFrameInterval has never run.
     */
    public static int getKeyFrameInterval(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt("key_frame_interval", 4);
    }

    public static void setKeyFrameInterval(Context context, int sec) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt("key_frame_interval", sec).apply();
    }

    public static void setVideoClipsTime(Context context, int sec) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt("video_clips_time", sec).apply();
    }

    /**
     * Defaults to 15 when setVideoClipsTime has never run.
     */
    public static int getVideoClipsTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt("video_clips_time", 15);
    }

    public static void setLivePartnerLandscape(Context context, boolean isLandscape) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("is_live_partner_landscape", isLandscape).apply();
    }

    /**
     * Defaults to true, unlike most boolean flags here, so landscape is assumed until false is
     * stored.
     */
    public static boolean isLivePartnerLandscape(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("is_live_partner_landscape", true);
    }

    /**
     * Each of the five filter flags (notice, comment, like, gift, red packet) has its own key and
     * defaults to false until its setter stores true.
     */
    public static void setFilterNotice(Context context, boolean isFilter) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("filter_notice", isFilter).apply();
    }

    public static boolean isFilterNotice(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("filter_notice", false);
    }

    public static void setFilterComment(Context context, boolean isFilter) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("filter_comment", isFilter).apply();
    }

    public static boolean isFilterComment(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("filter_comment", false);
    }

    public static void setFilterLike(Context context, boolean isFilter) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("filter_like", isFilter).apply();
    }

    public static boolean isFilterLike(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("filter_like", false);
    }

    public static void setFilterGift(Context context, boolean isFilter) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("filter_gift", isFilter).apply();
    }

    public static boolean isFilterGift(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("filter_gift", false);
    }

    public static boolean isFilterRedPacket(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("filter_red_packet", false);
    }

    public static void setFilterRedPacket(Context context, boolean isFilter) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("filter_red_packet", isFilter).apply();
    }

    public static void setPushCdnReason(Context context, int reason) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt("push_cdn_reason", reason).apply();
    }

    /**
     * Defaults to 0 when setPushCdnReason has never run.
     */
    public static int getPushCdnReason(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt("push_cdn_reason", 0);
    }
}
