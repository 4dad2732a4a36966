/*
 * Platform helpers built around a host app identified by a fixed package name. getKwaiAndroidId
 * gets a device id from that app only when validateApp confirms the app is installed and signed
 * with the expected certificate, and getKwaiAppSupportAPILevel reports a level above zero. The id
 * is then read from the app's content provider and cached in a static field. The remaining helpers
 * fetch the device's public IP from a server and convert dp to pixels.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.net.KwaiNetwork;

/**
 * 平台相关工具
 */
public class KwaiUtil {

    /**
     * The id is stored only after a non-empty lookup, so a failed lookup is retried on every call.
     */
    private static String kwaiAndroidId;

    /**
     * 获取平台的 device id
     *
     * @return device id
     */
    public static String getKwaiAndroidId() {

        if (!TextUtils.isEmpty(kwaiAndroidId)) {
            return kwaiAndroidId;
        }

        // Without an application context the lookup cannot run, so an empty string is returned and
        // nothing is cached.
        if (KwaiGameSDK.getApplicationContext() == null) {
            return "";
        }

        String androidIdOfKwaiApp = getKwaiShowDeviceId(KwaiGameSDK.getApplicationContext());

        if (!TextUtils.isEmpty(androidIdOfKwaiApp)) {
            kwaiAndroidId = androidIdOfKwaiApp;
            return androidIdOfKwaiApp;
        } else {
            return "";
        }
    }

    /**
     * Returns null when the host app fails validation, when it reports a level of zero or below,
     * or when the provider query returns no row or throws.
     */
    private static String getKwaiShowDeviceId(Context context) {
        if (!KwaiUtil.validateApp(context)) {
            return null;
        }
        //判断应用版本
        int level = getKwaiAppSupportAPILevel(context);
        if (level <= 0) {
            return null;
        }

        String androidId = null;
        try {
            Uri dataUri = Uri.parse("content://com.velbeno.gifshow.authorization.authProvider/data");
            Cursor dataCursor = context.getContentResolver().query(dataUri, new String[]{"did"}, null, null, null);
            if (dataCursor != null) {
                try {
                    // Only the first row's did column is read.
                    if (dataCursor.moveToNext()) {
                        androidId = dataCursor.getString(dataCursor.getColumnIndex("did"));
                    }
                } finally {
                    dataCursor.close();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return androidId;
    }

    /**
     * Both installation and certificate must pass. The installation check runs first, so an absent
     * app is rejected without reading its signatures.
     */
    public static boolean validateApp(Context context) {
        boolean pass = DataUtil.isAppInstalled(context, "com.smile.gifmaker");
        if (!pass) {
            return false;
        }

        pass = validateSignature(context, "com.smile.gifmaker");
        return pass;
    }

    /**
     * Passes if any one of the package's signatures, taken as lowercase hex characters, equals the
     * fixed expected certificate. A missing or empty signature list fails.
     */
    public static boolean validateSignature(Context context, String packageName) {
        Signature[] sign = getPackageSignature(context, packageName);
        if (sign == null || sign.length == 0) {
            Log.e("Kwai Open Sdk", "Get signature failed");
            return false;
        }
        boolean pass = false;
        for (int i = 0; i < sign.length; i++) {
            String s = sign[i].toCharsString().toLowerCase();
            if ("3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163".equals(s)) {
                pass = true;
                break;
            }
        }
        if (!pass) {
            Log.e("Kwai Open Sdk", "Signature check failed.");
        }
        return pass;
    }

    /**
     * Returns null for an empty name or a package that is not installed, otherwise the signatures
     * requested with GET_SIGNATURES.
     */
    public static Signature[] getPackageSignature(Context context, String pkg) {
        if (pkg == null || pkg.length() == 0) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageUtil", e.getMessage());
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     * Reads an integer from the host app's manifest meta-data. Returns 0 when the key is absent,
     * when there is no meta-data, or when the app is not installed.
     */
    public static int getKwaiAppSupportAPILevel(Context context) {
        int level = 0;
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo("com.smile.gifmaker", PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                level = bundle.getInt("authorizationSdkVersionNumber", 0);
            }
            Log.i("Kwai Open Sdk", "kwai api level is " + level);
            return level;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Kwai Open Sdk", "get kwai api level failed, " + e);
            return 0;
        }
    }

    public static String getIpFromNet() {
        String s = KwaiNetwork.get("https://center-api.game.example/rest/w/game/center/pay/ip",
                null, KwaiNetwork.getDefaultHeaders());
        String ip;
        if (TextUtils.isEmpty(s)) {
            ip = "";
        } else {
            ip = s.replaceAll("\"", "").trim();
        }
        return ip;
    }

    /**
     * Uses the system display metrics and truncates toward zero, so 10 dp at density 2.75 gives
     * 27.5 and returns 27.
     */
    public static int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(   //将dp值转换为px值
                TypedValue.COMPLEX_UNIT_DIP
                , dpValue
                , Resources.getSystem().getDisplayMetrics()
        );
    }
}
