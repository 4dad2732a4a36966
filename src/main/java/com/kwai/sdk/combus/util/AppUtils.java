/*
 * Static helpers for main-thread and background dispatch, package and signature inspection,
 * process naming, and resolving the app's distribution channel. Channel data is loaded lazily:
 * getChannel, getAppId and getAppName call initChannelInfo, which under lock fills the static
 * channelInfo from values stored through SpUtils for the current version code, or else from
 * resolveChannelInfo. resolveChannelInfo reads the channel embedded in the installed APK, first
 * through ChannelReader and then from a META-INF entry. It reconciles that with the previously
 * stored channel and a pending value under all_config_channel, then persists the outcome.
 * runOnUiReady defers work through UiAttachRunnable until the activity in front is not excluded by
 * GlobalData2.
 */
package com.kwai.sdk.combus.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.channel.ChannelInfo;
import com.kwai.sdk.combus.util.channel.ChannelReader;

@SuppressWarnings("NullableProblems")
public class AppUtils {

    /**
     * Built once when the class loads, so it reflects the external storage root at that moment;
     * the trailing slash lets callers append file names directly.
     */
    public static final String SDK_DIR = Environment.getExternalStorageDirectory() + "/.AllInSdk/";
    /**
     * Cached result of channel resolution; null until the first getChannel, getAppId or getAppName
     * call, which tests it without the lock before entering initChannelInfo.
     */
    static ChannelInfo channelInfo;
    /**
     * Current version code as text, used as the extra key argument for every per-version stored
     * channel value; empty until initChannelInfo sets it, and resolveChannelInfo reads it, so
     * resolution must go through initChannelInfo.
     */
    static String versionCodeText = "";

    /**
     * Entries are prefixes, not full channel names: a channel counts as whitelisted when it starts
     * with any entry, so the first entry followed by "_SDKDEMO" still matches.
     */
    public static final List<String> CHANNEL_WHITELIST;
    static {
        CHANNEL_WHITELIST = new ArrayList<>();
        CHANNEL_WHITELIST.add("CS_XIAOMI");
        CHANNEL_WHITELIST.add("NQ_LINK_CYDDZLY_666");
        CHANNEL_WHITELIST.add("NQ_LINK_MNSJ_666");
    }
    /**
     * Serialises channel initialisation in initChannelInfo; being public, other code can
     * synchronize on the same monitor.
     */
    public static final Object lock = new Object();
    /**
     * Runs inline when already on the main looper, so the runnable has finished before this
     * returns; from any other thread it is posted to the main handler and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            GlobalData2.getMainHandler().post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable never runs inline; pass the same
     * instance to cancelMainThreadTask to drop it before it fires.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        GlobalData2.getMainHandler().postDelayed(runnable, delay);
    }

    public static void cancelMainThreadTask(Runnable runnable) {
        GlobalData2.getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Falls back to a new thread per call when GlobalData2 has no executor, so work still runs but
     * without pooling.
     */
    public static void runInBackground(Runnable runnable) {
        ExecutorService backgroundExecutor = GlobalData2.getExecutor();
        if (backgroundExecutor != null) {
            backgroundExecutor.execute(runnable);
        } else {
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }


    /**
     * True when either of two fixed packages is installed and carries the expected signing
     * certificate; the second package is checked only if the first fails either test.
     */
    public static boolean isTrustedAppInstalled(Context context) {
        if (isPackageInstalled(context, "com.smile.gifmaker") && hasValidSignature(context, "com.smile.gifmaker")) {
            return true;
        }

        if (isPackageInstalled(context, "com.kuaishou.nebula") && hasValidSignature(context, "com.kuaishou.nebula")) {
            return true;
        }
        return false;
    }

    /**
     * 校验包签名
     */
    public static boolean hasValidSignature(Context context, String packageName) {
        // Returns true as soon as any of the package's certificates, as hex text from
        // toCharsString, equals the embedded value; a missing package or a null or empty signature
        // array yields false after a warning.
        Signature[] arrSignature = getSignatures(context, packageName);
        if (arrSignature == null || arrSignature.length == 0) {
            Logger.warn("KwaiUtils", "Get signature failed");
            return false;
        }
        for (int i = 0; i < arrSignature.length; i++) {
            String signature = arrSignature[i].toCharsString();
            // Lowercasing the candidate makes the comparison independent of hex letter case, since
            // the embedded value is lowercase.
            if ("3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163".equals(signature.toLowerCase())) {
                return true;
            }
        }
        Logger.warn("KwaiUtils", "Signature check failed.");
        return false;
    }

    /**
     * 获取签名信息
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        // A null or empty name returns null before PackageManager is touched.
        if (packageName == null || packageName.length() == 0) {
            return null;
        }

        PackageInfo localPackageInfo = null;
        PackageManager pkgManager = context.getPackageManager();
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; without it the returned PackageInfo
            // carries no signatures.
            localPackageInfo = pkgManager.getPackageInfo(packageName, 64);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("KwaiUtils", e.getMessage());
            return null;
        }

        if (localPackageInfo == null) {
            return null;
        }
        return localPackageInfo.signatures;
    }


    /**
     * Resolves the label through its resource id, so a label given as a plain string (labelRes 0)
     * makes getString throw, and the method prints the trace and returns null; any other lookup
     * failure ends the same way.
     */
    public static synchronized String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns 0 when getOwnPackageInfo fails; initChannelInfo then uses "0" as the version text
     * for every stored channel key.
     */
    public static int getVersionCode() {
        PackageInfo info = getOwnPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    /**
     * Returns an empty string, not null, when package info cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getOwnPackageInfo();
        return info != null ? info.versionName : "";
    }


    /**
     * Catches Throwable, so any failure, including a NullPointerException from a null current
     * context, yields null instead of propagating.
     */
    private static PackageInfo getOwnPackageInfo() {
        PackageInfo info = null;
        try {
            info = GlobalData2.getCurrentContext().getPackageManager().getPackageInfo(GlobalData2.getCurrentContext().getPackageName(), 0);
        } catch (Throwable tr) {
            Logger.warn("KwaiUtils", "获取PackageInfo 信息错误" + tr.getMessage());
        }
        return info;
    }

    /**
     * Reads the integer meta-data authorizationSdkVersionNumber from the named package's manifest;
     * 0 when the context or name is missing, the package is not found, the application has no
     * meta-data, or the key is absent.
     */
    public static int getAuthorizedSdkVersion(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return 0;
        }

        int apiLevel = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                apiLevel = metaData.getInt("authorizationSdkVersionNumber", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("KwaiUtils", "get kwai api level failed, " + e);
        }

        return apiLevel;
    }


    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * NameNotFoundException is the only signal for absence; a null or empty name returns false
     * without a lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        return packageInfo != null;
    }

    /**
     * A null process name is treated as the main process; a secondary process named like
     * "com.example.app:remote" differs from the package name and returns false.
     */
    public static boolean isMainProcess(Context context) {
        String processName;
        String packageName = context.getPackageName();
        processName = getProcessName(context);
        Logger.verbose("KwaiUtils", "processName:" + processName);
        return processName == null || processName.equals(packageName);
    }

    /**
     * Tries four sources in order, stopping at the first non-empty name:
     * Application.getProcessName on API 28 and above, /proc/<pid>/cmdline,
     * ActivityThread.currentProcessName by reflection, then the running process list matched by
     * pid. May return null or empty when all of them fail.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameFromProc(pid);
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByReflection();
        }

        if (TextUtils.isEmpty(processName)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                    // The assignment runs only for the entry whose pid matches, because &&
                    // short-circuits, so other processes' names never end up in the result.
                    if (processInfo.pid == pid && !TextUtils.isEmpty(processName = processInfo.processName)) {
                        return processName;
                    }
                }
            }
        }
        return processName;
    }

    /**
     * Any failure, such as the hidden method being absent or blocked, is logged at debug level and
     * yields null so the caller moves on to the next source.
     */
    private static String getProcessNameByReflection() {
        String processName = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object object = method.invoke(null);
            if (object instanceof String) {
                processName = (String) object;
            }
        } catch (Throwable e) {
            Logger.debug("KwaiUtils", "cannot get process reflect activityThread");
        }
        return processName;
    }

    /**
     * cmdline holds NUL-separated arguments and usually no newline, so readLine returns the whole
     * content; trim also strips trailing NUL characters because it removes every char at or below
     * U+0020.
     */
    private static String getProcessNameFromProc(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            Logger.warn("KwaiUtils", "getCurrentProcessNameByFile:" + e.getMessage());
            return null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, and that null is
     * passed straight to callers such as getLogDir.
     */
    public static File getDocumentsDir(Context context) {
        File packageDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        Logger.verbose("KwaiUtils", " packageDir : " + (packageDir != null ? packageDir.getAbsolutePath() : null));
        return packageDir;
    }

    /**
     * Creates a single "log" level with mkdir and ignores its result, relying on
     * getExternalFilesDir having created the parent.
     */
    public static File getLogDir(Context context) {
        File logDir = new File(getDocumentsDir(context), "log");
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        return logDir;
    }

    /**
     * Re-checks channelInfo inside the lock so that when several threads pass the unlocked test in
     * the getters, only one resolves. If a channel is stored for the current version code, it
     * rebuilds ChannelInfo from the stored appid, app name and suffix without reading the APK;
     * otherwise resolveChannelInfo runs and persists its result, so the next launch of the same
     * version takes the stored path. Both branches assign channelInfo, so the getters never see
     * null afterwards.
     */
    private static void initChannelInfo() {
        synchronized (lock) {
            if (channelInfo != null) {
                return;
            }
            // The version text must be set before any lookup, since every per-version key here and
            // in resolveChannelInfo uses it.
            if (TextUtils.isEmpty(versionCodeText)) {
                versionCodeText = String.valueOf(getVersionCode());
            }
            String oldChannel = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel", versionCodeText, "");
            if (!TextUtils.isEmpty(oldChannel)) {
                String appId = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_appid", versionCodeText, "");
                String appName = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_app_name", versionCodeText, "");
                String channelEnd = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_channel_last_end_with", "");

                // The suffix key combines version and last stored ending: version 120 with stored
                // ending "abc" reads key_last_channel_source with "_120_abc" as the extra key
                // argument.
                String endWith = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_last_channel_source", "_" + versionCodeText + "_" + channelEnd, "");
                Logger.verbose("KwaiUtils", " get endWith  : " + endWith);

                Map<String, String> appInfo = new HashMap<>();
                if (!TextUtils.isEmpty(appId)) {
                    appInfo.put("appid", appId);
                }
                if (!TextUtils.isEmpty(appName)) {
                    appInfo.put("appname", appName);
                }
                channelInfo = new ChannelInfo(oldChannel, appInfo);
                if (!TextUtils.isEmpty(endWith)) {
                    Logger.verbose("KwaiUtils", " init channel put endwith :" + endWith);
                    channelInfo.putEndWith(endWith);
                }
                Logger.verbose("KwaiUtils", " old channel info");
                return;
            }
            channelInfo = resolveChannelInfo();
        }
    }

    /**
     * Lazily resolves on first call; channelInfo is non-null afterwards because resolveChannelInfo
     * returns either the stored fallback or a non-null APK channel.
     */
    public static String getChannel() {
        if (channelInfo == null) {
            initChannelInfo();
        }
        return channelInfo.getChannel();
    }

    /**
     * ConfigGate is checked first, and because && short-circuits, channel resolution only runs
     * when it passes.
     */
    public static boolean isAllowedChannel() {
        return ConfigGate.isEnabled() && isCurrentChannelWhitelisted();
    }

    private static boolean isCurrentChannelWhitelisted() {
        return startsWithWhitelistedPrefix(getChannel());
    }

    /**
     * Prefix match against each whitelist entry in list order; returns false for an empty
     * whitelist or no match.
     */
    private static boolean startsWithWhitelistedPrefix(String channel) {
        for (String value : CHANNEL_WHITELIST) {
            if (channel.startsWith(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing appid is returned as an empty string rather than null.
     */
    public static String getAppId() {
        if (channelInfo == null) {
            initChannelInfo();
        }
        String appId = channelInfo.getAppInfo().get("appid");
        if (appId == null) {
            return "";
        }
        return appId;
    }

    /**
     * A missing app name is returned as an empty string rather than null.
     */
    public static String getAppName() {
        if (channelInfo == null) {
            initChannelInfo();
        }
        String appName = channelInfo.getAppInfo().get("appname");
        if (appName == null) {
            return "";
        }
        return appName;
    }

    private static ChannelInfo loadOldChannelInfo() {
        // The local versionCodeText shadows the field and holds the version recorded at the last
        // resolution, so after an app update this still finds the previous version's stored
        // channel.
        String versionCodeText = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_version", "");
        Logger.verbose("KwaiUtils", "lastVersionCode :  " + versionCodeText);

        String publishChannelInfo = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel", versionCodeText, "");
        String appId = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_appid", versionCodeText, "");
        String appName = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_app_name", versionCodeText, "");

        Map<String, String> appInfo = new HashMap<>();
        if (!TextUtils.isEmpty(appId)) {
            appInfo.put("appid", appId);
        }
        if (!TextUtils.isEmpty(appName)) {
            appInfo.put("appname", appName);
        }

        // When nothing is stored for that version, the result is the default channel "ks" with no
        // app info.
        if (!TextUtils.isEmpty(publishChannelInfo)) {
            ChannelInfo oldChannelInfo = new ChannelInfo(publishChannelInfo, appInfo);
            String channelEnd = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_channel_last_end_with", "");
            String endWith = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_last_channel_source", "_" + versionCodeText + "_" + channelEnd, "");
            Logger.verbose("KwaiUtils", "getOldPublishChannelInfo endWith :  " + endWith);
            if (!TextUtils.isEmpty(endWith)) {
                Logger.verbose("KwaiUtils", "putEndWith :  " + endWith);
                oldChannelInfo.putEndWith(endWith);
            }
            return oldChannelInfo;
        }
        Logger.verbose("KwaiUtils", " not find old channel info return default");
        return new ChannelInfo("ks", new HashMap<String, String>());
    }


    /**
     * Decides the channel by comparing the APK's embedded channel with the previously stored one,
     * keeping the stored one in specific cases, then persists the choice under the current
     * version. The save flag marks that the stored channel was kept, and only then is its suffix
     * written back. Returns early without writing when neither source yields anything but the "ks"
     * default.
     */
    private static ChannelInfo resolveChannelInfo() {
        ChannelInfo channelInfo = readChannelFromApkV2();
        if (channelInfo == null) {
            channelInfo = readChannelFromApkV1();
        }
        Logger.verbose("KwaiUtils", " channelInfo : " + channelInfo);
        boolean save = false;

        ChannelInfo finalChannelInfo = loadOldChannelInfo();
        Logger.verbose("KwaiUtils", " oldPublishChannelInfo : " + finalChannelInfo);
        String allinChannel = SpUtils.getString(GlobalData2.getCurrentContext(), "all_config_channel", "pref_release_channel", "");
        Logger.verbose("KwaiUtils", " allin channel : " + allinChannel);
        // A pending value under all_config_channel replaces the stored channel only when that is
        // the "ks" default or whitelisted, and is cleared at once so it applies a single time.
        if ((finalChannelInfo.getChannel().equals("ks") || startsWithWhitelistedPrefix(finalChannelInfo.getChannel()))
                && !TextUtils.isEmpty(allinChannel)) {
            finalChannelInfo = new ChannelInfo(allinChannel, new HashMap<String, String>());
            SpUtils.putString(GlobalData2.getCurrentContext(), "all_config_channel", "pref_release_channel", "");
        }

        if (channelInfo != null && channelInfo.getChannel() != null) {
            // Keeps the stored channel when exactly one of the two is whitelisted and the stored
            // one is not "ks", or when the APK reports "DEFAULT"; otherwise the APK channel wins.
            // E.g. stored "foo" with a whitelisted APK channel keeps "foo"; stored "ks" with APK
            // "bar" gives "bar"; both whitelisted gives the APK channel.
            if ((startsWithWhitelistedPrefix(channelInfo.getChannel())
                    && !startsWithWhitelistedPrefix(finalChannelInfo.getChannel()) && !finalChannelInfo.getChannel().equals("ks"))
                    || "DEFAULT".equals(channelInfo.getChannel())
                    || (startsWithWhitelistedPrefix(finalChannelInfo.getChannel()) && !startsWithWhitelistedPrefix(channelInfo.getChannel()) && !finalChannelInfo.getChannel().equals("ks"))) {
                save = true;
            } else {
                finalChannelInfo = channelInfo;
            }
        } else
        {
            // no new channel info, use old
            if (finalChannelInfo.getChannel().equals("ks")) {
                // With no APK channel and only the "ks" default, nothing is written, so the next
                // launch resolves again.
                return finalChannelInfo;
            } else {
                save = true;
            }
        }

        // On every path past the early return, the full channel is stored under the current
        // version and that version is recorded as last resolved, which loadOldChannelInfo reads
        // next time.
        SpUtils.putString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel", versionCodeText, finalChannelInfo.getFullChannel());
        SpUtils.putString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_version", versionCodeText);
        // The suffix is written only on paths where the earlier channel was kept, and the key
        // again includes the last stored ending.
        if (save && !TextUtils.isEmpty(finalChannelInfo.getEndWith())) {
            String channelEnd = SpUtils.getString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_channel_last_end_with", "");
            SpUtils.putString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_last_channel_source", "_" + versionCodeText + "_" + channelEnd, finalChannelInfo.getEndWith());
            Logger.verbose("KwaiUtils", " save endWith : " + finalChannelInfo.getEndWith());
        }
        // App info is written only when present, so an empty appid or app name leaves any value
        // already stored under this version in place.
        if (!TextUtils.isEmpty(finalChannelInfo.getAppInfo().get("appid"))) {
            SpUtils.putString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_appid", versionCodeText, finalChannelInfo.getAppInfo().get("appid"));
        }
        if (!TextUtils.isEmpty(finalChannelInfo.getAppInfo().get("appname"))) {
            SpUtils.putString(GlobalData2.getCurrentContext(), "ks_open_sdk_store", "key_publish_market_channel_app_name", versionCodeText, finalChannelInfo.getAppInfo().get("appname"));
        }
        return finalChannelInfo;
    }

    /**
     * Scans the installed APK for the first entry whose name starts with META-INF/kwaiChannel_;
     * the rest of the name is the channel, and a non-empty entry is read as key=value lines into
     * app info. Returns null when no entry matches or the APK cannot be opened.
     */
    private static ChannelInfo readChannelFromApkV1() {
        ChannelInfo channelInfo = null;
        ZipFile zipFile = null;
        try {
            String sourceDir = GlobalData2.getCurrentContext().getApplicationContext().getPackageResourcePath();
            zipFile = new ZipFile(sourceDir);

            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith("META-INF/kwaiChannel_")) {
                    // E.g. "META-INF/kwaiChannel_abc" yields channel "abc".
                    String channel = name.replace("META-INF/kwaiChannel_", "");
                    Logger.warn("KwaiUtils", " get channel by v1 : " + channel);
                    long fileSize = entry.getSize();
                    Map<String, String> appInfo = new HashMap<>();
                    // getSize returns -1 when the size is unknown, so such entries, like empty
                    // ones, give an empty app info map.
                    if (fileSize > 0) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
                        String buffer;
                        while ((buffer = reader.readLine()) != null) {
                            Logger.warn("KwaiUtils", " v1 file line : " + buffer);
                            // Only lines splitting into exactly two parts are kept: "appid=123" is
                            // stored, while "a=b=c", a line without '=', or "appid=" (split drops
                            // the trailing empty string) is skipped.
                            String[] split = buffer.split("=");
                            if (split.length == 2) {
                                appInfo.put(split[0], split[1]);
                            }
                        }
                        reader.close();
                    }
                    channelInfo = new ChannelInfo(channel, appInfo);
                    Logger.warn("KwaiUtils", " get channel info by v1 : " + channelInfo);
                    // Only the first matching entry is used, even if the APK holds several.
                    break;
                }
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelInfo;
    }

    private static boolean demoMode = false;

    private static ChannelInfo readChannelFromApkV2() {
        if (demoMode) {
            return new ChannelInfo(CHANNEL_WHITELIST.get(0) + "_SDKDEMO", new HashMap<String, String>());
        }
        // A null result here sends resolveChannelInfo to the META-INF scan in
        // readChannelFromApkV1.
        ChannelInfo channelInfo = ChannelReader.getChannelInfo(GlobalData2.getCurrentContext());
        Logger.warn("KwaiUtils", " get channel info by v2 : " + channelInfo);
        return channelInfo;
    }

    /**
     * Parses an APK file on disk without installing it; getPackageArchiveInfo returns null when
     * the file cannot be parsed.
     */
    public static PackageInfo getArchivePackageInfo(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo;
        }
        return null;
    }

    public static String formatCentsAsYuan(long cents) {
        // E.g. 12345 gives "123.45" and 5 gives "0.05"; Locale.US keeps the decimal separator a
        // dot whatever the device locale.
        return String.format(Locale.US, "%.2f", cents / 100f);
    }

    /**
     * Builds a VIEW intent for launchUrl pinned to an activity of one of the two trusted packages.
     * Returns null when neither is installed with the expected signature, when nothing resolves
     * the URL, or when no resolving activity belongs to them. The first matching entry in resolver
     * order wins, whichever of the two it belongs to.
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static Intent createKuaishouIntent(Context app, String launchUrl) {
        if (!isTrustedAppInstalled(app)) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
        List<ResolveInfo> resolveInfo = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() == 0) {
            return null;
        }
        for (ResolveInfo info : resolveInfo) {
            if ("com.smile.gifmaker".equals(info.activityInfo.packageName)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            } else if ("com.kuaishou.nebula".equals(info.activityInfo.packageName)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }

        // The component is set only inside the loop, so a null component means no trusted package
        // handles the URL.
        return intent.getComponent() != null ? intent : null;
    }

    /**
     * Work runs on the main thread inside UiAttachRunnable; if an excluded activity is in front,
     * it waits for a later resume through ActivityResumeListener.
     */
    public static void runOnUiReady(Runnable runnable) {
        runWhenActivityReady(runnable, false);
    }

    public static void runWhenActivityReady(Runnable runnable, boolean requireActivity) {
        runOnMainThread(new UiAttachRunnable(runnable));
    }


    /**
     * Maps the SIM operator code to 1, 2 or 3 by three fixed code groups, e.g. "46001" gives 2;
     * returns 0 when the telephony service is unavailable, no operator is reported, or the code is
     * in no group.
     */
    public static int getCarrierType(Context context) {
        Object phoneManager = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!(phoneManager instanceof TelephonyManager)) {
            return 0;
        }
        String simOperator = ((TelephonyManager) phoneManager).getSimOperator();
        if (TextUtils.isEmpty(simOperator)) {
            return 0;
        }
        if (simOperator != null) {
            //中国移动 中国联通 中国电信
            if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator) || "46007".equals(simOperator)) {
                return 1;
            } else if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                return 2;
            } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * A null map counts as empty.
     */
    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Returns defaultValue for null, empty or unparsable input, e.g. "12a", or "99999999999",
     * which overflows int and makes parseInt throw.
     */
    public static int parseIntOrDefault(String targetData, int defaultValue) {
        if (TextUtils.isEmpty(targetData)) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(targetData);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
