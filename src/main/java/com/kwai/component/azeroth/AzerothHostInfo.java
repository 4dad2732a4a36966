/*
 * Host-app contract supplying the identity, version, login, debug, privacy and storage values that
 * AzerothCommonParams forwards to Azeroth.
 */
package com.kwai.component.azeroth;

import android.content.SharedPreferences;

public interface AzerothHostInfo {
    String getProductName();

    String getVersionName();

    int getVersionCode();

    String getDeviceId();

    String getOaid();

    String getGlobalId();

    String getChannel();

    String getUserId();

    boolean isLogined();

    boolean isDebugMode();

    SharedPreferences getSharedPreferences(String name, int mode);

    boolean isAgreePrivacy();
}
