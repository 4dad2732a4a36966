/*
 * Gives one device identifier per process and caches it in memory and in preferences. It is looked
 * up in order: the memory cache, then stored preferences, then the Android ID on API 25 or lower,
 * then a randomly generated soft ID. The result is never null, because the last step always
 * formats a string. The stored form keeps the "ANDROID_" prefix, while getDeviceId returns it with
 * that prefix replaced by "MATE_SDK_".
 */
package com.kwai.opensdk.gamelive.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

/**
 * 获取 device id
 */
public final class DeviceIDUtil {

    private static final String TAG = "DeviceIDUtil";
    private static final String KWAI_PREFIX = "ANDROID_";
    private static final String INVALID_ANDROID_ID_1 = "9774d56d682e549c";
    private static final String INVALID_ANDROID_ID_2 = "4875c392e78a487f";
    /**
     * The pattern is anchored at both ends, so find() accepts only exactly 16 hex digits.
     */
    private static final Pattern ANDROID_ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");
    private static final String SOFT_DID_FORMAT = "ANDROID_%1$s_%2$s";

    private static final String SDCARD_STORE_DEVICE_ID_DIR =
            Environment.getExternalStorageDirectory() + "/kwaiopensdk/";
    /**
     * Once non-null, this value is returned for the rest of the process, even if preferences
     * change.
     */
    private static String deviceId;

    /**
     * 获取 device id
     *
     * @param context 全局Context
     * @return device id
     */
    public static String getDeviceId(Context context) {
        // replace substitutes every occurrence, so "ANDROID_1a2b_NA" becomes "MATE_SDK_1a2b_NA".
        return getRealDeviceId(context).replace(KWAI_PREFIX, "MATE_SDK_");
    }

    private static String getRealDeviceId(Context context) {

        if (deviceId != null) {
            return deviceId;
        }

        //先从Sharedpreference取
        deviceId = PreferenceUtil.getDeviceId(context);
        // An empty stored value counts as missing and falls through to regeneration.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        //如果获取到的android_id不为空，直接用android_id
        deviceId = getAndroidIdAsDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            PreferenceUtil.saveDeviceId(context, deviceId);
            return deviceId;
        }

        //如果android_id为空，需要自己生成 soft did，然后存储到sharedpreference中，
        deviceId = generateSoftDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            PreferenceUtil.saveDeviceId(context, deviceId);
            return deviceId;
        }

        //生成soft did失败，直接返回device id
        return deviceId;
    }

    //android_id作为deviceid
    private static String getAndroidIdAsDeviceId(Context context) {
        String androidId;
        // On API 26 and above the Android ID is never used, so the result is null and a soft ID is
        // generated instead.
        if (Build.VERSION.SDK_INT <= 25) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (isLegalAndroidId(androidId, true)) {
                return KWAI_PREFIX + androidId;
            }
        }
        return null;
    }

    /**
     * The flag decides whether the two listed IDs are rejected. This class only ever passes true.
     */
    private static boolean isLegalAndroidId(String androidId, boolean needCheckInvalidId) {
        if (needCheckInvalidId) {
            return !TextUtils.isEmpty(androidId)
                    && !INVALID_ANDROID_ID_1.equalsIgnoreCase(androidId)
                    && !INVALID_ANDROID_ID_2.equalsIgnoreCase(androidId)
                    && ANDROID_ID_PATTERN.matcher(androidId).find();
        } else {
            return !TextUtils.isEmpty(androidId)
                    && ANDROID_ID_PATTERN.matcher(androidId).find();
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String generateSoftDeviceId() {
        // An empty serial becomes "NA", so the format always gets a second part.
        String serialNumber = Build.SERIAL;
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "NA";
        }

        final long POW60 = 1152921504606846976L;   //2^60
        Long randomNumber;
        try {
            // The bound is 7·2^60 − 1, so adding 2^60 gives a value from 2^60 to 2^63 − 2. That is
            // always positive and always prints as exactly 16 hex digits, from 1000000000000000 to
            // 7ffffffffffffffe.
            randomNumber = randomLong(8070450532247928831L) + POW60;
            return String.format(SOFT_DID_FORMAT, Long.toHexString(randomNumber), serialNumber);
        } catch (Throwable ignored) {
            // If random generation throws, "NA" plus the hex current time stands in for the random
            // part.
            return String.format(SOFT_DID_FORMAT, "NA" + Long.toHexString(System.currentTimeMillis()), serialNumber);
        }
    }

    private static long randomLong(long bound) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(bound);
        } else {
            // Before API 21, nextDouble is scaled by bound − 1 and truncated, which keeps the
            // result from 0 up to below bound − 1.
            return (long) (new Random().nextDouble() * (bound - 1));
        }
    }

}
