/*
 * Contract for the upgrade module: check for a new version, download or install the package, and
 * set how often automatic checks may prompt. EMPTY is a no-op fallback whose methods only log a
 * verbose line.
 */
package com.kwai.sdk.subbus.upgrade;

import com.kwai.sdk.combus.filelog.Logger;

public interface IUpgrade {

    public static final IUpgrade EMPTY = new IUpgrade() {

        @Override
        public void checkUpgrade(boolean auto) {
            Logger.verbose("IUpgrade", "checkUpgrade emptyimpl");
        }

        @Override
        public void installDownloadedPackage() {
            Logger.verbose("IUpgrade", "installDownloadedPackage emptyimpl");
        }

        @Override
        public void download(VersionUpgradeInfo versionUpgradeInfo) {
            Logger.verbose("IUpgrade", "download");
        }

        @Override
        public void downloadWithoutCheck(VersionUpgradeInfo versionUpgradeInfo) {
            Logger.verbose("IUpgrade", "downloadWithCheck");
        }

        @Override
        public void setCheckUpgradeInterval(long time) {
            Logger.verbose("IUpgrade", "setCheckUpgradeInterval");
        }
    };

    /**
     * In the shown implementation, true marks an automatic check, which stays silent about
     * failures and honours the check interval.
     */
    void checkUpgrade(boolean inBackground);

    void installDownloadedPackage();

    void download(VersionUpgradeInfo versionUpgradeInfo);

    void downloadWithoutCheck(VersionUpgradeInfo versionUpgradeInfo);

    void setCheckUpgradeInterval(long time);
}
