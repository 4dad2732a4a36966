package com.kwai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.kwai.common.KwaiGameSDK;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Locale;

/**
 * Device, app and screen facts for the web pages' cookies and the float ball.
 */
public class SystemUtil {

    /**
     * True when the context is an Activity whose window has FLAG_FULLSCREEN.
     */
    public static boolean isFullScreen(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int getStatusBarHeight(Context context) {
        return ViewUtil.getStatusBarHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return ViewUtil.getScreenWidth(context);
    }

    /**
     * The default locale as a language tag, e.g. "zh-CN".
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The host app's version name; a null context means the SDK's application context.
     */
    public static String getAppVersion(Context context) {
        Context ctx = context != null ? context : KwaiGameSDK.getApplicationContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The carrier of the SIM by its MCC+MNC (460 = China); null when unknown.
     */
    public static PWFreeType getChineseOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return null;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return PWFreeType.CMCC;
            case "46001": case "46006": case "46009":
                return PWFreeType.CUCC;
            case "46003": case "46005": case "46011":
                return PWFreeType.CTCC;
            default:
                return null;
        }
    }
}
