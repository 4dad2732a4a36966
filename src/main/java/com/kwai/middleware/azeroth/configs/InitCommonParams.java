/*
 * Implemented by the host and returned from InitParams.getCommonParams. Azeroth reads getContext,
 * isDebugMode and enableSyncConfig from it. Azeroth2 builds its account from isLogined and the
 * user and passport getters. Each default method either returns a fixed value or forwards to the
 * static helper of the same name in InitCommonParams$.
 */
package com.kwai.middleware.azeroth.configs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The host app's values that go with every Azeroth request and log: app, device, user and
 * switches. The default methods answer through InitCommonParams$.
 */
public interface InitCommonParams {
    Application getContext();

    String getProductName();

    String getPlatform();

    String getAppVersion();

    String getVersion();

    String getHotFixPatchVersion();

    String getDeviceId();

    String getOaid();

    String getGlobalId();

    double getLatitude();

    double getLongitude();

    String getManufacturerAndModel();

    String getSysRelease();

    String getChannel();

    String getLanguage();

    String getCountryIso();

    String getUserId();

    String getPassportServiceID();

    String getPassportServiceToken();

    String getPassportServiceSecurity();

    String getPassportPassToken();

    /**
     * When this is false, Azeroth2.account returns null even if a user id is set.
     */
    boolean isLogined();

    boolean isDebugMode();

    boolean isTestMode();

    /**
     * Read in Azeroth.init and when the config manager is built, so changing it afterwards neither
     * starts nor stops auto sync on an existing manager.
     */
    boolean enableSyncConfig();

    Intent createIntentWithAnyUri(Context from, Uri uri);

    Intent createIntentWithAnyUri(Context from, Uri uri, boolean external, boolean internal);

    SharedPreferences getSharedPreferences(String name, int mode);

    boolean isSensitiveParamsEncrypted();

    boolean isAgreePrivacy();

    boolean isLowPhone();

    /**
     * These four defaults return constants (false, or an empty mcc) without going through
     * InitCommonParams$.
     */
    default boolean isDarkMode() {
        return false;
    }

    default boolean isLowPower() {
        return false;
    }

    default boolean isCrashFailOver() {
        return false;
    }

    default String getMcc() {
        return "";
    }

    /**
     * Forwarding to InitCommonParams$ lets an override still call the static default for cases it
     * doesn't handle itself.
     */
    default String getWoken() {
        return InitCommonParams$.getWoken(this);
    }

    default float defaultSampleRatio() {
        return InitCommonParams$.defaultSampleRatio(this);
    }

    /**
     * Computed on every call by a StatFs query of the data directory, compared against 100 MiB
     * (100L << 20 bytes).
     */
    default Boolean isLowDiskMode() {
        return InitCommonParams$.isLowDiskMode(this);
    }

    default Boolean isArm64() {
        return InitCommonParams$.isArm64(this);
    }

    default Boolean isSupportArm64() {
        return InitCommonParams$.isSupportArm64(this);
    }

    default String getOldToken() {
        return InitCommonParams$.getOldToken(this);
    }
}
