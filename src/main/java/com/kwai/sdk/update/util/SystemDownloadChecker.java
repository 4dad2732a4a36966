package com.kwai.sdk.update.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

import java.io.File;

/**
 * Whether the system download service can take the upgrade download, the package file's name, and
 * the check that a downloaded file is the upgrade of this app.
 */
public class SystemDownloadChecker {
    private static final String TAG = "SystemDownloadChecker";
    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

    /**
     * The system DownloadManager is used only when the device has its provider app installed and
     * enabled; otherwise the SDK downloads by itself.
     */
    public static boolean isSupported(Context context) {
        if (context.getSystemService(Context.DOWNLOAD_SERVICE) == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(DOWNLOADS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.verbose(TAG, "no system download provider");
            return false;
        }
        return isDownloadAvailable(context);
    }

    /**
     * False when the user or the system has disabled the download provider.
     */
    public static boolean isDownloadAvailable(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Asks the user to enable the download provider on its settings page.
     */
    public static void handleDownloadUnavailable(Context context) {
        ToastUtils.showToast(context, "系统下载服务已停用，请先启用");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + DOWNLOADS_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * One file per version of this app, e.g. "com.example.game_105.apk".
     */
    public static String getApkFileName(VersionUpgradeInfo info) {
        return GlobalData2.getContext().getPackageName() + "_" + info.getVersionCode() + ".apk";
    }

    /**
     * The file is a package of this app at the version the info names.
     */
    public static boolean isApkValid(String path, VersionUpgradeInfo info) {
        PackageInfo packageInfo = AppUtils.getArchivePackageInfo(GlobalData2.getContext(), path);
        if (packageInfo == null) {
            Logger.warn(TAG, "not a package: " + path);
            return false;
        }
        return GlobalData2.getContext().getPackageName().equals(packageInfo.packageName)
                && packageInfo.versionCode == info.getVersionCode();
    }

    /**
     * isApkValid for a file that must exist at path.
     */
    public static boolean checkApkFile(String path, VersionUpgradeInfo info) {
        return new File(path).exists() && isApkValid(path, info);
    }
}
