/*
 * Gathers device, app and SDK facts behind static getters and keeps a few settings in
 * SharedPreferences. Many getters cache their result in static fields after the first successful
 * lookup, so later calls skip the package manager, preferences or system settings; an empty result
 * is usually retried on the next call. The device id is resolved through a chain: the cached
 * field, the "all_in_sdk" preferences, the system Android id, then a random id, and each new value
 * is written back. Other settings go to the "all_config_channel" preferences, and most methods
 * need GlobalData to hold a context first.
 */
package com.kwai.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.permission.PermissionRemindManager;

import java.io.File;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DataUtil {
    /**
     * The ^ and $ anchors make find() behave as a full match, so only a string of exactly 16 hex
     * characters passes.
     */
    private static final Pattern ANDROID_ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");
    /**
     * Positional slots: first the random or Android-id part, then the serial;
     * getAndroidIdAsDeviceId keeps only the text before the first slot.
     */
    private static final String SOFT_DID_FORMAT = "ANDROID_%1$s_%2$s";
    private static final String PF_KEY_GLOBAL_CONFIG = "KEY_GLOBAL_CONFIG";
    private static final String PF_KEY_CDN_DOWNLOAD = "KEY_CDN_DOWNLOAD";
    private static final String PF_KEY_LINK_APP_ID = "KEY_LINK_APPID";
    private static final String SP_NAME = "all_config_channel";
    /**
     * Evaluated once when the class loads, so a later change of external storage root is not seen.
     */
    private static final String DIR = Environment.getExternalStorageDirectory() + "/.AllInSdk/";
    private static final String KEY_DEVICE_ID = "DeviceId";
    private static final String TAG = "DataUtil";
    /**
     * Shared two-slot cache filled by getPackageVersion; callers receive this same array, so
     * writing into it changes what later callers see.
     */
    private static String[] version = new String[2];// 0=version,1=code
    private static String packageName;
    /**
     * Lazily filled caches; a null or empty value means the lookup has not yet succeeded.
     */
    private static String deviceId, appId, kwaiAndroidId, globalId, deviceId_kanas, mOaid;
    private static String sAppVersionName = null;
    private static int sAppVersionCode = 0;

    /**
     * Each level is created with a single mkdir after its parent exists, which is why the nested
     * helpers call this first; mkdir's result is ignored, so the returned File may not exist if
     * creation failed.
     */
    public static File getRootDir(Context context) {
        File dir = new File(DIR);

        if (!dir.exists()) {
            dir.mkdir();
        }

        File tmp = new File(dir, context.getPackageName());
        if (!tmp.exists()) {
            tmp.mkdir();
        }

        return tmp;
    }

    /**
     * Same create-if-missing pattern as getRootDir, one level deeper; getSDKLogDir and
     * getGameAppLogDir build on this folder.
     */
    public static File getLogRootDir(Context context) {
        File dir = new File(getRootDir(context), "log");

        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }


    public static File getSDKLogDir(Context context) {
        File dir = new File(getLogRootDir(context), "sdk");

        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    public static File getGameAppLogDir(Context context) {
        File dir = new File(getLogRootDir(context), "game");

        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    public static File getResFileDir(Context context) {
        File dir = new File(getRootDir(context), "res");
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    /**
     * Returns "" without touching the cache when no context exists or privacy consent is still
     * pending, so the id is produced only once it can be read.
     */
    public static String getDeviceId() {
        // 拿不到context的话，也不应该提前去生成device id
        Application app = GlobalData.getContext();
        if (app == null) {
            return "";
        }

        if (PermissionRemindManager.getInstance().isDelayAppCreate() && !PermissionRemindManager.getInstance().getPrivacyAgreeState()) {
            //这里不应该走生成androidid流程,提前获取会导致获取不了
            return "";
        }

        if (deviceId != null) {
            return deviceId;
        }

        // The private store returns null for a missing key, so deviceId stays null here and the
        // chain continues.
        if (!TextUtils.isEmpty((deviceId = getSPValue(app, KEY_DEVICE_ID)))) {
            return deviceId;
        }

        if (!TextUtils.isEmpty((deviceId = getAndroidIdAsDeviceId(app)))) {
            saveSPValue(app, KEY_DEVICE_ID, deviceId);
            return deviceId;
        }

        // generateSoftDeviceId always returns a formatted, non-empty string, so in practice this
        // step ends the chain.
        if (!TextUtils.isEmpty((deviceId = generateSoftDeviceId()))) {
            saveSPValue(app, KEY_DEVICE_ID, deviceId);
            return deviceId;
        }

        return deviceId;
    }

    /**
     * 获取App的版本号
     *
     * @return String[0]=version,String[1]=code
     */
    public static String[] getPackageVersion() {
        if (TextUtils.isEmpty(version[0]) || TextUtils.isEmpty(version[1])) {
            if (GlobalData.getContext() != null) {
                try {
                    PackageInfo pi = GlobalData.getContext().getPackageManager().getPackageInfo(GlobalData.getContext().getPackageName(), 0);
                    version[0] = pi.versionName;
                    version[1] = pi.versionCode + "";
                } catch (Exception e) {
                    Flog.e(TAG, e.getMessage());
                }
            }
        }
        return version;
    }

    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName) && GlobalData.getContext() != null) {
            packageName = GlobalData.getContext().getPackageName();
        }
        return packageName;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceRom() {
        return RomUtils.getRom();
    }

    public static String getSDKVersion() {
        return "1.0.4.3-channel-stable-b7b0cd07d82.b7b0cd07d82";
    }

    /**
     * Uses the separate "all_in_sdk" file, unlike the public getSPValue, and returns null rather
     * than "" for a missing key.
     */
    private static String getSPValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("all_in_sdk", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    private static void saveSPValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("all_in_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value).apply();
    }

    /**
     * Builds the id from the text before "%1$s" plus the raw value, e.g. "0123456789abcdef"
     * becomes "ANDROID_0123456789abcdef"; anything that is not 16 hex characters yields null.
     */
    private static String getAndroidIdAsDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isLegalAndroidId(androidId, true)) {
            // 是个合法的android id，返回
            return SOFT_DID_FORMAT.substring(0, SOFT_DID_FORMAT.indexOf("%1$s")) + androidId;
        }

        return null;
    }

    private static boolean isLegalAndroidId(String androidId, boolean isCheckInvalidBlackList) {
        if (isCheckInvalidBlackList) {
            return !TextUtils.isEmpty(androidId)
                    && ANDROID_ID_PATTERN.matcher(androidId).find();
        } else {
            return !TextUtils.isEmpty(androidId) && ANDROID_ID_PATTERN.matcher(androidId).find();
        }
    }

    /**
     * An empty Build.SERIAL becomes "NA", so the second slot is never blank.
     */
    private static String generateSoftDeviceId() {
        String serialId;

        if (TextUtils.isEmpty((serialId = Build.SERIAL))) {
            serialId = "NA";
        }

        try {
            // upper is 2^60 and lower is 2^63 - 2^60 - 1, so upper + randomLong(lower) stays
            // between 2^60 and 2^63 - 2: always positive and always 16 hex digits, e.g. a random 0
            // gives "ANDROID_1000000000000000_NA".
            long upper = 1152921504606846976L;
            long lower = 8070450532247928831L;

            long did = upper + randomLong(lower);
            return String.format(SOFT_DID_FORMAT, Long.toHexString(did), serialId);

        } catch (Throwable e) {
            // Fallback keeps the same format, with "NA" plus the current time in hex as the first
            // slot.
            String did = "NA" + Long.toHexString(System.currentTimeMillis());
            return String.format(SOFT_DID_FORMAT, did, serialId);
        }
    }

    /**
     * Returns a value in [0, bound); before Lollipop it scales a random double instead of using
     * ThreadLocalRandom.
     */
    private static long randomLong(long bound) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(bound);
        } else {
            return (long) (new Random().nextDouble() * (bound - 1));
        }
    }

    public static String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = CommonConfig.getInstance().getAppId();
        }
        return appId;
    }

    /**
     * Properties.getProperty already returns def when the key is absent; the null check returns
     * def for any remaining null.
     */
    public static String getSDKConfig(String key, String def) {
        String ret = GlobalData.getProperties().getProperty(key, def);
        if (null == ret) {
            ret = def;
        }

        return ret;
    }

    public static String getChannel() {
        return CommonConfig.getInstance().getChannel();
    }

    /**
     * 0 is the "not loaded" marker, so an app whose real version code is 0 queries the package
     * manager on every call.
     */
    public static int getAppVersionCode() {
        if (DataUtil.sAppVersionCode != 0) {
            return DataUtil.sAppVersionCode;
        }
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            DataUtil.sAppVersionCode = packageInfo.versionCode;
            return packageInfo.versionCode;
        }
        return 0;
    }

    /**
     * null marks "not loaded"; "" is returned when the package info cannot be read, and it is not
     * cached.
     */
    public static String getAppVersionName() {
        if (DataUtil.sAppVersionName != null) {
            return sAppVersionName;
        }
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            DataUtil.sAppVersionName = packageInfo.versionName;
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * Only a non-empty result is cached, so a failed lookup is retried on each call.
     */
    public static String getKwaiAndroidId() {
        if (!TextUtils.isEmpty(kwaiAndroidId)) {
            return kwaiAndroidId;
        }

        if (GlobalData.getContext() == null) {
            return "";
        }

        String kaid = getKwaiShowDeviceId(GlobalData.getContext());

        if (!TextUtils.isEmpty(kaid)) {
            kwaiAndroidId = kaid;
            return kaid;
        }

        return "";
    }

    /**
     * Reads the "did" column of the provider's first row, but only after the fixed package is
     * installed, matches the expected signature and advertises an API level above 0; otherwise
     * null.
     */
    private static String getKwaiShowDeviceId(Context context) {

        if (!validateApp(context)) {
            return null;
        }

        final int level = getKwaiAppSupportAPILevel(context);
        if (level <= 0) {
            return null;
        }

        String did = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.velbeno.gifshow.authorization.authProvider/data");
            cursor = context.getContentResolver().query(uri, new String[]{"did"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    did = cursor.getString(cursor.getColumnIndex("did"));
                }
            }
        } catch (Exception e) {
            // the provider may be missing or refuse the query; keep whatever was read
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return did;
    }

    /**
     * Both checks must pass; validateSignature is only reached when the package is installed.
     */
    public static boolean validateApp(Context context) {
        return isAppInstalled(context, "com.smile.gifmaker") && validateSignature(context);
    }

    /**
     * Any package-manager lookup failure other than NameNotFoundException propagates to the
     * caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }
        return (pi != null);
    }

    /**
     * Checks that the installed com.smile.gifmaker package carries the expected signature.
     */
    public static boolean validateSignature(Context context) {

        String Signature_Normal = "3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163";
        Signature signs[] = getPackageSignature(context, "com.smile.gifmaker");
        if (signs == null || signs.length == 0) {
            Log.e("Kwai Open Sdk", "Get signature failed");
            return false;
        }

        boolean verify = false;
        for (int i = 0; i < signs.length; i++) {
            if (Signature_Normal.equals(signs[i].toCharsString().toLowerCase())) {
                verify = true;
                break;
            }
        }
        if (!verify) {
            Log.e("Kwai Open Sdk", "Signature check failed.");
            return false;
        }

        return true;
    }

    /**
     * Checks that the given package carries the expected signature.
     */
    public static boolean validateSignature(Context context, String pkgName) {
        String Signature_Normal = "3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163";
        Signature signs[] = getPackageSignature(context, pkgName);
        if (signs == null || signs.length == 0) {
            Log.e("Kwai Open Sdk", "Get signature failed");
            return false;
        }

        boolean verify = false;
        for (int i = 0; i < signs.length; i++) {
            if (Signature_Normal.equals(signs[i].toCharsString().toLowerCase())) {
                verify = true;
                break;
            }
        }
        if (!verify) {
            Log.e("Kwai Open Sdk", "Signature check failed.");
            return false;
        }

        return true;
    }


    /**
     * @return the signatures of the given package, or null if they cannot be read
     */
    public static Signature[] getPackageSignature(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Throwable tr) {
            Log.e("PackageUtil", tr.getMessage());
            return null;
        }
        if (pi == null) {
            return null;
        }
        return pi.signatures;
    }

    /**
     * Reads the "authorizationSdkVersionNumber" meta-data integer; a missing package, missing
     * meta-data or missing key all give 0.
     */
    public static int getKwaiAppSupportAPILevel(Context context) {
        int level = 0;

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.smile.gifmaker",
                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                level = metaData.getInt("authorizationSdkVersionNumber", 0);
            }
            Log.i("Kwai Open Sdk", "kwai api level is " + level);
            return level;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Kwai Open Sdk", "get kwai api level failed, " + e);
            return 0;
        }
    }

    /**
     * A null context throws inside the try, is caught as a Throwable and yields null.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = GlobalData.getContext().getPackageManager().getPackageInfo(GlobalData.getContext().getPackageName(),
                    0);
        } catch (Throwable tr) {
            Flog.e(TAG, "获取PackageInfo 信息错误" + tr.getMessage());
        }
        return pi;
    }

    /**
     * Reads the "all_config_channel" file, returning "" for a missing key; needs GlobalData to
     * hold a context.
     */
    public static String getSPValue(String key) {
        return getSPValue(SP_NAME, key);
    }


    private static String getSPValue(String spName, String key) {
        SharedPreferences sp = GlobalData.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void saveSPValue(String key, String value) {
        saveSPValue(SP_NAME, key, value);
    }

    private static void saveSPValue(String spName, String key, String value) {
        SharedPreferences sp = GlobalData.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value).apply();
    }

    public static void setIMAppId(int appid) {
        saveSPValue(PF_KEY_LINK_APP_ID, String.valueOf(appid));
    }

    /**
     * An unset value reads as "" and maps to 0; a stored value that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int getIMAppId() {
        String value = getSPValue(PF_KEY_LINK_APP_ID);
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive results to nearest, e.g. 10.3dp at density 2.0
     * gives 20.6 + 0.5 = 21.1, so 21 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses 1024-based units with two decimals and the default locale; sizes below 1 KB still print
     * in K, e.g. 512 gives "0.50K" and 1536 gives "1.50K".
     */
    public static String getFileSizeStr(long size) {
        if (size >= (1024 * 1024 * 1024)) {// 大于1G
            return String.format("%.2fG", size / (1024 * 1024 * 1024f));
        }
        if (size >= (1024 * 1024)) {// 大于1M
            return String.format("%.2fM", size / (1024 * 1024f));
        } else {
            return String.format("%.2fK", size / 1024f);
        }
    }

    /**
     * The key carries the current channel, so channel "abc" stores under "KEY_GLOBAL_CONFIG_abc"
     * and each channel keeps its own value.
     */
    public static void setGloablConfig(String config) {
        SharedPreferences sp = GlobalData.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PF_KEY_GLOBAL_CONFIG + "_" + CommonConfig.getInstance().getChannel(), config).apply();
    }

    public static String getGlobalConfig() {
        return "";
    }

    /**
     * Keeps one JSON object mapping etag to url; unreadable stored JSON is replaced by an empty
     * object, and a repeated etag overwrites its earlier url.
     */
    public static void saveCDNDownloadedStatistic(String etag, String url) {
        String originCDNDownloadedStatistic = getCDNDownloadedStatistic();
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(originCDNDownloadedStatistic)) {
            try {
                jsonObject = new JSONObject(originCDNDownloadedStatistic);
            } catch (Exception e) {
                jsonObject = new JSONObject();
            }
        }

        try {
            jsonObject.put(etag, url);
        } catch (Exception e) {
            Flog.e(TAG, e.getMessage());
        }
        SharedPreferences sp = GlobalData.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PF_KEY_CDN_DOWNLOAD, jsonObject.toString()).apply();
    }

    public static String getCDNDownloadedStatistic() {
        SharedPreferences sp = GlobalData.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(PF_KEY_CDN_DOWNLOAD, "");
    }

    /**
     * Writes "" instead of removing the key; getCDNDownloadedStatistic returns "" either way.
     */
    public static void deleteCDNDownloadedStatistic() {
        SharedPreferences sp = GlobalData.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PF_KEY_CDN_DOWNLOAD, "").apply();
    }

    public static void setGlobalId(String globalId) {
        DataUtil.globalId = globalId;
    }

    public static String getGlobalId() {
        return globalId;
    }

    /**
     * Looks up the class by name, fetches an instance and its config through ReflectUtil, then
     * reads a device id; any exception leaves the cache as it was, so the result can be null.
     */
    public static String getKanasId() {
        if (TextUtils.isEmpty(deviceId_kanas)) {
            try {
                Class cls = Class.forName("com.kwai.kanas.Kanas");
                if (cls != null) {
                    Object kanas = ReflectUtil.callMethod(cls, null, "get", new Object[0]);
                    Object config = ReflectUtil.callMethod(cls,kanas, "getConfig");
                    if (config != null) {
                        String kanasDeviceId = (String) ReflectUtil.callMethod(config, "deviceId");
                        if (!TextUtils.isEmpty(kanasDeviceId)) {
                            deviceId_kanas = kanasDeviceId;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return deviceId_kanas;
    }

    /**
     * Persists only a non-empty value that differs from the cached one, but always updates the
     * cache, so passing null makes the next getOaId reload from preferences.
     */
    public static void setOAID(String oaid) {
        if( !TextUtils.isEmpty(oaid)) {
            if( !oaid.equals(mOaid)) {
                saveSPValue("allin_sdk_oaid", oaid);
            }
        }
        mOaid = oaid;
    }


    /**
     * Loads once from preferences under the class lock; a missing key yields "", which is
     * non-null, so later calls no longer reach the preferences.
     */
    public static String getOaId() {
        if( mOaid == null) {
            synchronized( DataUtil.class) {
                if( mOaid == null) {
                     mOaid = getSPValue("allin_sdk_oaid");
                }
            }
        }

        return mOaid;
    }
}
