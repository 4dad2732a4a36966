/*
 * Asks the server for version info, decides whether to prompt the user, and hands downloads and
 * installs to a single downloader. checkUpgrade validates the reply in its subscriber, then moves
 * to a background thread for checkUpgradeDialog, which reads the local download status and posts
 * the prompt once the UI is ready. The prompt goes either to a host-supplied listener from
 * GlobalData2, which also receives DownStatus events from RxBus, or to the routed
 * UpgradeDialogView. Both prompt paths store the prompt time in shared preferences, and
 * shouldCheckUpgrade compares it with checkUpgradeInterval to throttle automatic checks.
 */
package com.kwai.sdk.update;

import android.app.DownloadManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.NetworkUtil2;
import com.kwai.sdk.combus.util.SDcardUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;
import com.kwai.sdk.init.annotation.ModuleProvider;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.IUpgrade;
import com.kwai.sdk.subbus.upgrade.UpgradeResponse;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;
import com.kwai.sdk.update.download.ProgressDownloader;
import com.kwai.sdk.update.download.SystemDownloader;
import com.kwai.sdk.update.download.UpgradeDownloader;
import com.kwai.sdk.update.ui.UpgradeDialogView;
import com.kwai.sdk.update.util.SystemDownloadChecker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * SDK 自身的升级检查与下载
 */
@ModuleProvider(interfaceClass = IUpgrade.class)
public class KwaiUpgrade implements IUpgrade {

    /**
     * Chosen once in the constructor: SystemDownloader when SystemDownloadChecker reports support,
     * otherwise ProgressDownloader. Every download, status query and install goes through it.
     */
    private final UpgradeDownloader downloader;
    /**
     * Non-null after the first subscription, which keeps subscribeDownloadStatus from registering
     * a second consumer.
     */
    private Disposable statusSubscription;
    /**
     * In milliseconds; read by shouldCheckUpgrade and replaceable at any time through
     * setCheckUpgradeInterval.
     */
    private long checkUpgradeInterval;

    public KwaiUpgrade() {
        // 正式环境一天检查一次，否则一分钟
        checkUpgradeInterval = KwaiSdkEnvHelper.isProduction() ? 24 * 60 * 60 * 1000 : 60 * 1000;
        if (SystemDownloadChecker.isSupported(GlobalData2.getContext())) {
            downloader = new SystemDownloader();
            Logger.verbose("KwaiUpgrade", " SystemDownloader");
        } else {
            downloader = new ProgressDownloader();
            Logger.verbose("KwaiUpgrade", " ProgressDownloader");
        }

        // Binds the route name that showUpgradeDialog requests to UpgradeDialogView.
        KwaiRouterCatalog.registerRouter("view_upgrade_apk",
            new KwaiRouterCatalog.KwaiRouterObj("view", UpgradeDialogView.class));
    }

    /**
     * Returns true when the last prompt is at least checkUpgradeInterval old, or when the stored
     * time is not in the past, as when the clock moved back. Example with a 60,000 ms interval: a
     * prompt 30,000 ms ago gives false. With no stored time the read yields 0, so the difference
     * is the current epoch time and the result is true.
     */
    private boolean shouldCheckUpgrade() {
        long lastCheckTime = SpUtils.getLong(GlobalData2.getContext(), "ks_upgrade", "key_check_upgrade_time", 0L);
        long intervalTime = System.currentTimeMillis() - lastCheckTime;
        return (intervalTime >= checkUpgradeInterval || intervalTime <= 0);
    }

    private void checkUpgradeDialog(boolean autoCheck, final VersionUpgradeInfo info) {
        Logger.warn("KwaiUpgrade", " checkUpgradeDialog : " + info);
        // A server version code equal to or below the installed one means there is no upgrade; for
        // example, server 105 against installed 105 returns here.
        if (info.getVersionCode() <= AppUtils.getVersionCode()) {
            Logger.warn("KwaiUpgrade", "version code is smaller : " + info.getVersionCode() + " than " + AppUtils.getVersionCode());
            if (!autoCheck) {
                ToastUtils.showToast(GlobalData2.getContext(), "您当前已是最新版本");
            }
            return;
        }

        // Looked up here, off the UI thread because checkUpgrade calls this method through
        // runInBackground, and passed to whichever prompt is shown.
        final DownStatus fileDownloadStatus = downloader.checkDownloadStatus(info);
        Logger.warn("KwaiUpgrade", " fileDownloadStatus : " + fileDownloadStatus);

        // The interval only throttles automatic checks. A manual check, a forced update, or a
        // package the downloader already reports as STATUS_SUCCESSFUL prompts regardless of it.
        if (!autoCheck || info.isForceUpdate() || shouldCheckUpgrade() || fileDownloadStatus.getState() == DownloadManager.STATUS_SUCCESSFUL) {
            AppUtils.runOnUiReady(new Runnable() {
                @Override
                public void run() {
                    // 提供自定义的升级弹窗
                    if (GlobalData2.getUpgradeListener() != null) {
                        subscribeDownloadStatus();
                        GlobalData2.getUpgradeListener().showUpgradeView(info, fileDownloadStatus);
                        SpUtils.putLong(GlobalData2.getContext(), "ks_upgrade", "key_check_upgrade_time", System.currentTimeMillis());
                    } else {
                        showUpgradeDialog(info, fileDownloadStatus);
                    }
                }
            });
        } else {
            Logger.verbose("KwaiUpgrade", "time not match ");
        }
    }

    /**
     * Passes the version info and download status as Parcelables in a Bundle to the route
     * registered in the constructor.
     */
    private void showUpgradeDialog(VersionUpgradeInfo info, DownStatus status) {
        Logger.verbose("KwaiUpgrade", "showUpgradeDialog : " + info);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_upgrade_version_info", info);
        bundle.putParcelable("key_upgrade_is_downloaded", status);
        KwaiRouter.getInstance().get("view_upgrade_apk").with(bundle).request();
        // Stores the prompt time that shouldCheckUpgrade reads.
        SpUtils.putLong(GlobalData2.getContext(), "ks_upgrade", "key_check_upgrade_time", System.currentTimeMillis());
    }

    private void subscribeDownloadStatus() {
        // 只订阅一次
        if (statusSubscription != null) {
            return;
        }
        // Each DownStatus posted on RxBus goes to the listener that is current at delivery time;
        // if the listener has been cleared, the event is dropped.
        statusSubscription = RxBus.instance.observe(DownStatus.class, 1)
            .subscribe(new Consumer<DownStatus>() {
                @Override
                public void accept(DownStatus downStatus) throws Exception {
                    if (GlobalData2.getUpgradeListener() != null) {
                        GlobalData2.getUpgradeListener().refreshStatus(downStatus);
                    }
                }
            });
    }


    @Override
    public void installDownloadedPackage() {
        this.downloader.installDownloadedPackage();
    }

    /**
     * 向服务端查询版本信息，有新版本时弹出升级提示；非自动检查时提示检查结果
     */
    @Override
    public synchronized void checkUpgrade(final boolean autoCheck) {
        if (!NetworkUtil2.isNetworkAvailable()) {
            if (!autoCheck) {
                ToastUtils.showToast(GlobalData2.getContext(), "请检查您的网络");
            }
            Logger.verbose("KwaiUpgrade", "checkUpgrade has no network ");
            return;
        }

        // Sends the installed version code, device id, channel and app id; the two consumers below
        // handle the reply or the error.
        KwaiHttp.ins().getService(UpgradeApi.class)
            .getClientVersion(AppUtils.getVersionCode(), DeviceUtil.getDeviceId(GlobalData2.getContext()), AppUtils.getChannel(), GlobalData2.getAppId())
            .compose(RxSchedulers.<UpgradeResponse>applySchedulers())
            .subscribe(new Consumer<UpgradeResponse>() {
                @Override
                public void accept(final UpgradeResponse result) throws Exception {
                    // The reply is rejected in this order: outer code not 1, missing data, data
                    // reporting failure, empty download URL, empty MD5. Each stop logs and shows a
                    // toast only on a manual check; an empty URL is treated as already up to date.
                    if (!result.isSuccess()) {
                        if (!autoCheck) {
                            ToastUtils.showToast(GlobalData2.getContext(), "检查更新失败");
                        }
                        Logger.warn("KwaiUpgrade", " result.getResult() : " + result.isSuccess());
                        return;
                    }

                    if (result.getVersionUpgradeInfo() == null) {
                        if (!autoCheck) {
                            ToastUtils.showToast(GlobalData2.getContext(), "检查更新失败");
                        }
                        Logger.warn("KwaiUpgrade", " result.getVersionUpgradeInfo() null ");
                        return;
                    }

                    if (!result.getVersionUpgradeInfo().isSuccess()) {
                        if (!autoCheck) {
                            ToastUtils.showToast(GlobalData2.getContext(), "检查更新失败");
                        }
                        Logger.warn("KwaiUpgrade", " query error");
                        return;
                    }

                    if (TextUtils.isEmpty(result.getVersionUpgradeInfo().getDownloadUrl())) {
                        if (!autoCheck) {
                            ToastUtils.showToast(GlobalData2.getContext(), "您当前已是最新版本");
                        }
                        Logger.warn("KwaiUpgrade", "是最新版本");
                        return;
                    }

                    //判断服务端数据是否包含md5
                    if (TextUtils.isEmpty(result.getVersionUpgradeInfo().getApkMD5())) {
                        if (!autoCheck) {
                            ToastUtils.showToast(GlobalData2.getContext(), "服务端参数异常");
                        }
                        Logger.warn("KwaiUpgrade", " result not contain md5");
                        return;
                    }

                    // Hands the rest of the work to a background thread, since checkUpgradeDialog
                    // queries the downloader before posting to the UI.
                    AppUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            checkUpgradeDialog(autoCheck, result.getVersionUpgradeInfo());
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Request and parse errors are logged; a manual check also shows a toast
                    // here.
                    if (!autoCheck) {
                        ToastUtils.showToast(GlobalData2.getContext(), "检查更新失败");
                    }
                    Logger.error("KwaiUpgrade", " exception : " + throwable.getMessage(), throwable);
                }
            });
    }


    @Override
    public void download(VersionUpgradeInfo info) {
        // The three pre-checks run only when a host listener is set, because their outcome is
        // reported through its downloadError; with no listener the download starts directly.
        if (GlobalData2.getUpgradeListener() != null) {
            if (!NetworkUtil2.isNetworkAvailable()) {
                GlobalData2.getUpgradeListener().downloadError(1, "请先打开网络");
                return;
            }

            DownStatus downStatus = this.downloader.checkDownloadStatus(info);
            //      获取内部存储空间大小
            if (SDcardUtils.getSDCardAvailableBytes() < (info.getApkSize() - downStatus.getDownloadLength())) {
                GlobalData2.getUpgradeListener().downloadError(2, "内部存储不足，请清理后下载");
                return;
            }

            // On a non-WiFi connection nothing is downloaded, and the listener receives code 3
            // instead.
            if (!NetworkUtil2.isWifi()) {
                GlobalData2.getUpgradeListener().downloadError(3, "当前处于非WiFi环境，弹出提示");
                return;
            }
        }

        this.downloader.download(info);
    }

    @Override
    public void downloadWithoutCheck(VersionUpgradeInfo info) {
        // Skips the network, storage and WiFi checks that download applies.
        this.downloader.download(info);
    }

    /**
     * 设置 更新检查的频率
     *
     * @param checkUpgradeInterval 毫秒
     */
    @Override
    public void setCheckUpgradeInterval(long checkUpgradeInterval) {
        this.checkUpgradeInterval = checkUpgradeInterval;
    }
}
