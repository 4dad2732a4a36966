/*
 * Adapts AzerothInitParams to Azeroth's InitCommonParams by answering each getter from one of four
 * sources. Product name and user id come from AzerothHelper's static config when it has been set,
 * and otherwise from the host info. Passport id and token come from that config, and are empty
 * strings when it has not been set. Most other identity, version, login and storage values are
 * forwarded from the host info on every call. The remaining getters return fixed constants, or
 * pass this instance to the static helpers in InitCommonParams$.
 */
package com.kwai.component.azeroth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams$;

import java.util.Locale;

public class AzerothCommonParams implements InitCommonParams {

    public final AzerothInitParams initParams;

    public AzerothCommonParams(AzerothInitParams initParams) {
        this.initParams = initParams;
    }

    @Override
    public Application getContext() {
        return initParams.application;
    }

    @Override
    public String getProductName() {
        // The config wins as soon as it is set, even if its productName is null. In that case null
        // is returned and the host's name is not used as a fallback.
        return AzerothHelper.getConfig() != null ? AzerothHelper.getConfig().productName : initParams.hostInfo.getProductName();
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public String getAppVersion() {
        return initParams.hostInfo.getVersionName();
    }


    @Override
    public String getVersion() {
        // Converts the integer version code to text, so a code of 123 becomes "123".
        return initParams.hostInfo.getVersionCode() + "";
    }

    @Override
    public String getHotFixPatchVersion() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return initParams.hostInfo.getDeviceId();
    }

    @Override
    public String getOaid() {
        return initParams.hostInfo.getOaid();
    }

    @Override
    public String getGlobalId() {
        return initParams.hostInfo.getGlobalId();
    }

    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public String getManufacturerAndModel() {
        return "";
    }

    @Override
    public String getSysRelease() {
        return "";
    }

    @Override
    public boolean isLowPhone() {
        return false;
    }

    @Override
    public String getChannel() {
        return initParams.hostInfo.getChannel();
    }

    @Override
    public String getLanguage() {
        // Built from the default locale at each call. Example: English in the United States gives
        // "en-US", and a locale with no country gives "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    @Override
    public String getCountryIso() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getUserId() {
        // Same rule as the product name: a set config with a null userId yields null.
        return AzerothHelper.getConfig() != null ? AzerothHelper.getConfig().userId : initParams.hostInfo.getUserId();
    }

    @Override
    public String getPassportServiceID() {
        // The passport id and token have no host fallback. Without a config both return an empty
        // string.
        return AzerothHelper.getConfig() != null ? AzerothHelper.getConfig().passportServiceId : "";
    }

    @Override
    public String getPassportServiceToken() {
        return AzerothHelper.getConfig() != null ? AzerothHelper.getConfig().passportServiceToken : "";
    }

    @Override
    public String getPassportServiceSecurity() {
        return "";
    }

    @Override
    public String getPassportPassToken() {
        return "";
    }

    @Override
    public boolean isLogined() {
        return initParams.hostInfo.isLogined();
    }

    @Override
    public boolean isDebugMode() {
        return initParams.hostInfo.isDebugMode();
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public boolean enableSyncConfig() {
        return false;
    }

    @Override
    public Intent createIntentWithAnyUri(Context context, Uri uri) {
        return null;
    }

    @Override
    public Intent createIntentWithAnyUri(Context context, Uri uri, boolean external, boolean internal) {
        return null;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Preference storage is delegated to the host, so the host chooses where these files live.
        return initParams.hostInfo.getSharedPreferences(name, mode);
    }

    @Override
    public boolean isSensitiveParamsEncrypted() {
        return false;
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }

    @Override
    public boolean isLowPower() {
        return false;
    }


    @Override
    public boolean isAgreePrivacy() {
        // Read from the host on every call, so a later consent change shows up without re-creating
        // this object.
        return this.initParams.hostInfo.isAgreePrivacy();
    }

    @Override
    public boolean isCrashFailOver() {
        return false;
    }

    @Override
    public String getMcc() {
        return null;
    }

    @Override
    public String getWoken() {
        // These defaulted getters pass this instance to the matching static helpers of
        // InitCommonParams$ and return their results unchanged.
        return InitCommonParams$.getWoken(this);
    }

    @Override
    public float defaultSampleRatio() {
        return InitCommonParams$.defaultSampleRatio(this);
    }

    @Override
    public Boolean isLowDiskMode() {
        return InitCommonParams$.isLowDiskMode(this);
    }

    @Override
    public Boolean isArm64() {
        return InitCommonParams$.isArm64(this);
    }

    @Override
    public Boolean isSupportArm64() {
        return InitCommonParams$.isSupportArm64(this);
    }

    @Override
    public String getOldToken() {
        return InitCommonParams$.getOldToken(this);
    }
}
