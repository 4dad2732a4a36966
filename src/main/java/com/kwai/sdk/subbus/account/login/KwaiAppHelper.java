/*
 * Thin facade that passes each availability and scheme query to LoginUtils unchanged, so
 * KwaiAppHelper and LoginUtils always give the same answers for the same state.
 */
package com.kwai.sdk.subbus.account.login;

import android.content.Context;
import android.util.Pair;

/**
 * 快手 App 授权登录的可用性和 scheme，判断与 LoginUtils 相同
 */
public class KwaiAppHelper {

    /** 宿主可信且装有支持授权的快手 App */
    public static boolean isOauthAvailable() {
        return LoginUtils.isKwaiLoginSupported();
    }

    public static boolean isKwaiAppInstalled(Context context) {
        return LoginUtils.isAnyKwaiAppInstalled(context);
    }

    /** first：快手的 scheme，second：快手极速版的 scheme；不可用时为空串 */
    public static Pair<String, String> getOauthSchemes() {
        return LoginUtils.getAuthSchemes();
    }
}
