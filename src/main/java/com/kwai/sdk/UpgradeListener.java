package com.kwai.sdk;

import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

/**
 * Set by a game that shows the app upgrade itself instead of the SDK's view.
 */
public interface UpgradeListener {
    void showUpgradeView(VersionUpgradeInfo info, DownStatus status);

    void refreshStatus(DownStatus status);

    void downloadError(int code, String msg);

    void installFail(String msg);
}
