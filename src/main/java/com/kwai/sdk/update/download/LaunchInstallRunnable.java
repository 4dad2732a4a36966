/*
 * Main-thread step that opens the system installer for the package file of the downloader held by
 * its InstallRunnable.
 */
package com.kwai.sdk.update.download;

class LaunchInstallRunnable implements Runnable {
    final InstallRunnable installRunnable;

    LaunchInstallRunnable(InstallRunnable installRunnable) {
        this.installRunnable = installRunnable;
    }

    @Override
    public void run() {
        installRunnable.downloader.installApk(installRunnable.downloader.apkFile);
    }
}
