/*
 * Contract the upgrade flow uses to check a package download's progress, start it from version
 * info, and install the finished package.
 */
package com.kwai.sdk.update.download;

import androidx.annotation.WorkerThread;

import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

/**
 * @brief  朴素下载实现（进度条等）
 */
public interface UpgradeDownloader {
    @WorkerThread
    DownStatus checkDownloadStatus(VersionUpgradeInfo versionUpgradeInfo);
    void download(VersionUpgradeInfo versionUpgradeInfo);
    void installDownloadedPackage();
}
