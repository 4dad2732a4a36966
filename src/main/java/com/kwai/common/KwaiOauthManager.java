/*
 * Checks whether one of two client packages is installed, whether it meets a minimum support
 * level, and whether its signature validates, using PackageUtil for each check. The level checks
 * also store the authorization scheme of the package they settle on in mOauthScheme, which
 * getOauthScheme returns, so call isKwaiAppSupportAPI or getKwaiAppSupportAPILevel(Context) before
 * reading the scheme.
 */
package com.kwai.common;

import android.content.Context;

import com.kwai.common.utils.PackageUtil;

public class KwaiOauthManager {

    public final static String PACKAGE_NAME_KWAI = "com.smile.gifmaker";
    public static final String PACKAGE_NAME_NEBULA = "com.kuaishou.nebula";
    public static final String APP_SCHEME_KWAI = "kwai://authorization";
    public static final String APP_SCHEME_NEBULA = "ksnebula://authorization";
    /**
     * 最小支持sso功能的快手版本。
     */
    public static final int KWAI_OAUTH_MIN_LEVEL = 2;

    /**
     * Null until one of the level checks has run; after that it holds the value from the latest
     * check.
     */
    private static String mOauthScheme;

    public static boolean isKwaiAppInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, PACKAGE_NAME_KWAI) || PackageUtil.isAppInstalled(context, PACKAGE_NAME_NEBULA);
    }

    /**
     * 判断快手sdk的版本是否支持client的授权登录
     */
    public static boolean isKwaiAppSupportAPI(Context context) {
        // PACKAGE_NAME_KWAI is checked first and wins when both packages qualify.
        if (getKwaiAppSupportAPILevel(context, PACKAGE_NAME_KWAI) >= KWAI_OAUTH_MIN_LEVEL) {
            mOauthScheme = APP_SCHEME_KWAI;
            return true;
        }
        // The scheme is set before the second check, so it is APP_SCHEME_NEBULA even when this
        // method returns false.
        mOauthScheme = APP_SCHEME_NEBULA;
        return getKwaiAppSupportAPILevel(context, PACKAGE_NAME_NEBULA) >= KWAI_OAUTH_MIN_LEVEL;
    }

    /**
     * Returns the level of the first package that reaches KWAI_OAUTH_MIN_LEVEL; with levels 1 and
     * 3 it returns 3 and selects the second scheme. When neither qualifies it returns 0 and leaves
     * mOauthScheme as it was.
     */
    public static int getKwaiAppSupportAPILevel(Context context) {
        int level = getKwaiAppSupportAPILevel(context, PACKAGE_NAME_KWAI);
        if (level >= KWAI_OAUTH_MIN_LEVEL) {
            mOauthScheme = APP_SCHEME_KWAI;
            return level;
        } else {
            level = getKwaiAppSupportAPILevel(context, PACKAGE_NAME_NEBULA);
            if (level >= KWAI_OAUTH_MIN_LEVEL) {
                mOauthScheme = APP_SCHEME_NEBULA;
                return level;
            } else {
                return 0;
            }
        }
    }

    public static int getKwaiAppSupportAPILevel(Context context, String packageName) {
        return PackageUtil.getKwaiAppSupportAPILevel(context, packageName);
    }

    /**
     * 校验授权应用签名
     */
    public static boolean validateApp(Context context) {
        // True if either package's signature validates; the second package is checked only when
        // the first fails.
        return PackageUtil.validateApp(context, PACKAGE_NAME_KWAI) || PackageUtil.validateApp(context, PACKAGE_NAME_NEBULA);
    }

    public static String getOauthScheme() {
        return mOauthScheme;
    }
}
