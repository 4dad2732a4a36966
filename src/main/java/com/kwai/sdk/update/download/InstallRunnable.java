/*
 * Validates the downloaded package on the downloader's handler thread and, if it passes, hands
 * installation to the main thread through LaunchInstallRunnable.
 * ProgressDownloader.installDownloadedPackage posts it, and it reads the downloader's apkFile,
 * upgradeInfo and currentPosition directly.
 */
package com.kwai.sdk.update.download;

import android.app.DownloadManager;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ToastUtils;

class InstallRunnable implements Runnable {
    final ProgressDownloader downloader;

    InstallRunnable(ProgressDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // A missing file and a failed check are handled the same way: the upgrade listener is told
        // if one is set, otherwise a toast is shown, then the download is marked failed and the
        // saved upgrade state is cleared.
        if (null == downloader.apkFile || !downloader.apkFile.exists()) {
            if (GlobalData2.getUpgradeListener() != null) {
                GlobalData2.getUpgradeListener().installFail("文件路径不存在");
            } else {
                ToastUtils.showToast(GlobalData2.getContext(), "文件路径不存在");
            }
            Logger.warn(ProgressDownloader.TAG, " file error ");
            downloader.updateDownStatus(DownloadManager.STATUS_FAILED, downloader.currentPosition);
            downloader.clearLastUpgrade(downloader.upgradeInfo);
            return;
        }
        // Any exception inside isFileValid counts as invalid, so an unreadable file also lands in
        // this branch.
        if (!downloader.isFileValid(downloader.apkFile, downloader.upgradeInfo)) {
            Logger.warn(ProgressDownloader.TAG, " isFileValid");
            if (GlobalData2.getUpgradeListener() != null) {
                GlobalData2.getUpgradeListener().installFail("文件校验失败");
            } else {
                ToastUtils.showToast(GlobalData2.getContext(), "文件校验失败");
            }
            downloader.updateDownStatus(DownloadManager.STATUS_FAILED, downloader.currentPosition);
            //清除升级信息
            downloader.clearLastUpgrade(downloader.upgradeInfo);

            return;
        }
        // Starting the installer activity is moved to the main thread, while the hashing above
        // stays off it.
        AppUtils.runOnMainThread(new LaunchInstallRunnable(this));
    }
}
