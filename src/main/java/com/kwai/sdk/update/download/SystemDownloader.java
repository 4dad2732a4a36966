/*
 * Tracks a single APK upgrade download through the system DownloadManager and verifies the file
 * before it is reported as finished or installed. download() enqueues the request, saves the
 * download id and the upgrade info as JSON in preferences, then registers a content observer for
 * progress and a broadcast receiver for completion. The constructor reads the saved id back and,
 * if one exists, restores the download and handles its last status. Completion runs an MD5 and APK
 * check on a background thread, guarded by the shared verifying flag so that only one check
 * starts. Results go out as DownStatus events on RxBus, and any failure clears the saved state and
 * removes the download.
 */
package com.kwai.sdk.update.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;
import com.kwai.sdk.update.util.SystemDownloadChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SystemDownloader implements UpgradeDownloader {
    private static final String TAG = "SystemDownloader";

    /**
     * Name of the preference store that holds both the download id and the per-download upgrade
     * info.
     */
    private static final String KS_UPGRADE = "ks_upgrade";

    private static final String KEY_UPGRADE_DOWNLOAD_ID = "key_upgrade_download_id";

    /**
     * Used with the download id as a second key, so each enqueued download keeps its own JSON copy
     * of the upgrade info.
     */
    private static final String KEY_UPGRADE_VERSION_INFO_ = "key_upgrade_version_info_";

    private static final String UPDATE_INSTALL_COMPLETE = "allin_sdk_update_install_complete";

    /**
     * Observing this URI with descendants enabled reports changes to every download the app owns,
     * so the observer must filter by downloadId itself.
     */
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private final DownloadManager downloadManager;

    /**
     * -1 means no active download; removeDownload, installDownloadedPackage and background
     * runnables reset it, so it is read and written from more than one thread.
     */
    volatile long downloadId = -1;

    private ProgressObserver observer;

    /**
     * Bound to the main looper, so ProgressObserver.onChange and its status queries run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by download() or restored from preferences; verifyFile and getDownloadPath read it to
     * get the expected MD5 and the file name.
     */
    VersionUpgradeInfo upgradeInfo;

    /**
     * True once a verification has started, or once a finished download of a newer version has
     * been restored; the compareAndSet calls make sure only one verification starts, and
     * resetDownloadState clears it.
     */
    private final AtomicBoolean verifying = new AtomicBoolean(false);

    /**
     * Receives completion and notification-click broadcasts while a download is active; registered
     * only through registerDownloadReceiver.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        final SystemDownloader downloader;

        private DownloadReceiver() {
            this.downloader = SystemDownloader.this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The completion broadcast fires for any of the app's downloads, so the id is compared
            // with the current downloadId below.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String action = intent.getAction();

            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    // 多个下载任务的时候 只处理最新下载的任务
                    if (downloader.downloadId == id && id != -1 && downloader.downloadManager != null) {
                        // Skips the check when the observer or an earlier broadcast has already
                        // started one for this download.
                        if (downloader.verifying.compareAndSet(false, true)) {
                            int state = downloader.queryStatus(downloader.downloadId).getState();
                            if (state != DownloadManager.STATUS_SUCCESSFUL) {
                                break;
                            }
                            // Listeners are removed before the background check so that later
                            // change events don't start a second one.
                            downloader.unregisterObserver();
                            downloader.unregisterDownloadReceiver();
                            AppUtils.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    boolean verifyFile = downloader.verifyFile(downloader.downloadId, downloader.upgradeInfo);
                                    if (verifyFile) {
                                        AppUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RxBus.INSTANCE.post(new DownStatus(DownloadManager.STATUS_SUCCESSFUL, 0, 0, 0));
                                            }
                                        });
                                    } else {
                                        // md5校验失败，认为无下载 清空信息
                                        downloader.resetDownloadState();
                                        // resetDownloadState runs first because it builds the
                                        // version-info key from downloadId, which removeDownload
                                        // then sets to -1.
                                        downloader.removeDownload(downloader.downloadId);
                                        Logger.warn(TAG, " md5 不匹配或者文件有问题");
                                        RxBus.INSTANCE.post(new DownStatus(DownloadManager.STATUS_FAILED, 0, 0, 0));
                                    }
                                }
                            });
                        }
                    }
                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    // A click on the download notification opens the system list of downloads in a
                    // new task, since a receiver context has no activity stack.
                    Intent rightIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    rightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(rightIntent);
                    break;
                default:
                    break;
            }
        }
    }

    public SystemDownloader() {
        downloadManager = (DownloadManager) GlobalData2.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = SpUtils.getLong(GlobalData2.getContext(), KS_UPGRADE,
                KEY_UPGRADE_DOWNLOAD_ID,
                downloadId);
        Logger.verbose(TAG, " init download id :" + downloadId);
        if (downloadId != -1) {
            // 如果存在需要恢复当前下载
            restoreDownload();
        }
    }

    /**
     * Reads one row for the id and returns state, total size, bytes so far and reason; when no row
     * exists it returns state 0 with -1 sizes, which ProgressObserver takes as a failure.
     */
    private DownStatus queryStatus(long qid) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(qid);

        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int bytes_downloaded = cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int bytes_total = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

                long dl_progress = cursor.getLong(bytes_downloaded);

                long total_bytes = cursor.getLong(bytes_total);

                int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                int downlaodReason = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_REASON));
                return new DownStatus(state, total_bytes, dl_progress, downlaodReason);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or empty, for example after removeDownload has deleted
        // the record.
        return new DownStatus(0, -1, -1, -1);
    }

    /**
     * Rebuilds the same path that download() passes to setDestinationInExternalFilesDir, so
     * checkApkFile inspects the file that was enqueued.
     */
    private String getDownloadPath() {
        String fileName = SystemDownloadChecker.getApkFileName(upgradeInfo);
        File apkStorageDir = GlobalData2.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apkFile = new File(apkStorageDir, fileName);
        Logger.verbose(TAG, "path1 : " + apkFile.getAbsolutePath());
        return apkFile.getAbsolutePath();
    }

    private void registerObserver() {
        // The observer is reused if one exists; only unregisterObserver clears it.
        if (observer == null) {
            observer = new ProgressObserver();
        }
        GlobalData2.getContext().getContentResolver().registerContentObserver(DOWNLOADS_URI, true,
                observer);
        Logger.verbose(TAG, "registerContentObserver ");
    }

    private void unregisterObserver() {
        if (observer != null) {
            GlobalData2.getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
            Logger.verbose(TAG, "unregisterContentObserver ");
        }
    }

    /**
     * Clears the saved id and this download's upgrade info, then lowers the verifying flag; call
     * it before removeDownload, while downloadId still names the record to clear.
     */
    final void resetDownloadState() {
        SpUtils.putLong(GlobalData2.getContext(), KS_UPGRADE,
                KEY_UPGRADE_DOWNLOAD_ID,
                -1L);
        SpUtils.putString(GlobalData2.getContext(), KS_UPGRADE,
                KEY_UPGRADE_VERSION_INFO_, String.valueOf(downloadId), "");
        verifying.compareAndSet(true, false);
    }

    /**
     * 根据恢复的下载状态进行处理
     */
    private void handleStatus(int downloadStatus, int downlaodReason) {
        // Called once from restoreDownload with the status last stored by DownloadManager for the
        // saved id.
        switch (downloadStatus) {
            case DownloadManager.STATUS_FAILED:
                switch (downlaodReason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        Logger.warn(TAG, " download fail ERROR_CANNOT_RESUME");
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        Logger.warn(TAG, " download fail ERROR_DEVICE_NOT_FOUND");
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        Logger.warn(TAG, " download fail ERROR_FILE_ALREADY_EXISTS");
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        Logger.warn(TAG, " download fail ERROR_FILE_ERROR");
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        Logger.warn(TAG, " download fail ERROR_HTTP_DATA_ERROR");
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        // Only insufficient space is shown to the user; every other failure reason
                        // is just logged.
                        ToastUtils.showToast(GlobalData2.getContext(), " 内存已满,请清理存储空间");
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        Logger.warn(TAG, " download fail ERROR_TOO_MANY_REDIRECTS");
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        Logger.warn(TAG, " download fail ERROR_UNHANDLED_HTTP_CODE");
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        Logger.warn(TAG, " download fail ERROR_UNKNOWN");
                        break;
                }
                // 下载失败清空状态 reset
                resetDownloadState();
                removeDownload(downloadId);
                break;
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                // A download still in progress gets its progress and completion listeners again,
                // just as after download().
                registerObserver();
                registerDownloadReceiver();
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // 下载完成校验
                if (upgradeInfo.getVersionCode() > AppUtils.getVersionCode()) {
                    //触发检验
                    verifying.compareAndSet(false, true);
                } else if (upgradeInfo.getVersionCode() >= AppUtils.getVersionCode()) {
                    // Reached only when the version codes are equal, meaning the downloaded
                    // version is already installed, so the record is cleared and install
                    // completion is reported.
                    resetDownloadState();
                    removeDownload(downloadId);
                    EventReporter.reportEvent(UPDATE_INSTALL_COMPLETE);
                } else if (upgradeInfo.getVersionCode() < AppUtils.getVersionCode()) {
                    // The downloaded version is older than the installed app, so the file is
                    // discarded.
                    resetDownloadState();
                    removeDownload(downloadId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns each change under the downloads URI into a status query for the current id and posts
     * the result on RxBus.
     */
    class ProgressObserver extends ContentObserver {
        public ProgressObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (downloadId == -1) {
                Logger.verbose(TAG, "error : no download id");
                return;
            }
            DownStatus status = queryStatus(downloadId);
            // queryStatus gives state 0 and total -1 when the row is gone, for example after the
            // user removes the download, and that case is handled as a failure.
            if (status.getState() == 0 && status.getTotalLength() == -1) {
                Logger.verbose(TAG, "error : state == 0 set to fail");
                status.setState(DownloadManager.STATUS_FAILED);
            }
            if (status.getState() == DownloadManager.STATUS_FAILED) {
                Logger.verbose(TAG, "DownloadManager.STATUS_FAILED");
                // Clears the saved state, deletes the download, tells the user and stops
                // listening, so later change events are not handled for it.
                resetDownloadState();
                removeDownload(downloadId);
                ToastUtils.showToast(GlobalData2.getContext(), "下载失败");
                unregisterObserver();
                unregisterDownloadReceiver();
            } else if (status.getState() == DownloadManager.STATUS_PAUSED) {
                Logger.verbose(TAG, "pause reason :" + status.getState());
                // Reasons 1, 2 and 3 match DownloadManager's PAUSED_WAITING_TO_RETRY,
                // PAUSED_WAITING_FOR_NETWORK and PAUSED_QUEUED_FOR_WIFI; they are logged only, and
                // the status is still posted below.
                switch (status.getReason()) {
                    case 1:
                        Logger.verbose(TAG, "准备重试");
                        break;
                    case 2:
                        Logger.verbose(TAG, "等待网络");
                        break;
                    case 3:
                        Logger.verbose(TAG, "等待wifi");
                        break;
                    default:
                        Logger.verbose(TAG, "未知原因暂停");
                        break;
                }
            } else if (status.getState() == DownloadManager.STATUS_SUCCESSFUL) {
                // 下载完成校验
                if (verifying.compareAndSet(false, true)) {
                    AppUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            final boolean verifyFile = verifyFile(downloadId, upgradeInfo);
                            if (verifyFile) {
                                RxBus.INSTANCE.post(status);
                            } else {
                                //设置状态为失败
                                status.setState(DownloadManager.STATUS_FAILED);
                                RxBus.INSTANCE.post(status);
                                AppUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main thread, where the observer's other
                                        // reset and remove calls also happen.
                                        resetDownloadState();
                                        removeDownload(downloadId);
                                    }
                                });
                            }
                        }
                    });
                }
                // The success status goes out only from the background task after verification, so
                // it is never posted before the file passes.
                return; // 校验完成后再通知状态
            }
            RxBus.INSTANCE.post(status);
            Logger.verbose(TAG, "bytesAndStatus : " + status);
        }
    }

    /**
     * Set by registerDownloadReceiver and cleared by unregisterDownloadReceiver, so it is non-null
     * only while registered.
     */
    private BroadcastReceiver receiver;

    private void unregisterDownloadReceiver() {
        if (receiver != null) {
            Logger.verbose(TAG, " unRegisterBroadcast downLoadBroadcast :" + receiver);
            GlobalData2.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void registerDownloadReceiver() {//注册广播
        if (receiver == null) {
            receiver = new DownloadReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Registered on the application context, so it stays active until the download completes
        // or fails, not for the life of an activity.
        GlobalData2.getContext().registerReceiver(receiver, intentFilter);
        Logger.verbose(TAG, " registerBroadcast downLoadBroadcast :" + receiver);
    }


    /**
     * 恢复当前下载
     */
    private void restoreDownload() {
        // The status must be read with the saved id before handleStatus, which may clear that id.
        DownStatus status = queryStatus(downloadId);
        Logger.warn(TAG, " init DownStatus :" + status);

        String upgradeInfoStr = SpUtils.getString(GlobalData2.getContext(), KS_UPGRADE,
                KEY_UPGRADE_VERSION_INFO_, String.valueOf(downloadId), "");
        // Parses the JSON that download() stored under the same id, so upgradeInfo matches the
        // restored download.
        upgradeInfo = new Gson().fromJson(upgradeInfoStr, VersionUpgradeInfo.class);
        Logger.warn(TAG, " mVersionUpgradeInfo:" + upgradeInfo);
        Logger.warn(TAG, " downlaod status:" + status.getState());
        // 处理该下载id对应的status
        handleStatus(status.getState(), status.getReason());
    }

    @WorkerThread
    private boolean verifyFile(long downloadId, VersionUpgradeInfo upgradeInfo) {
        // -1 means no download is held, so there is no file to check.
        if (downloadId == -1) return false;

        try {
            // Throws FileNotFoundException when the download has no file, which the outer catch
            // turns into false.
            ParcelFileDescriptor fd = downloadManager.openDownloadedFile(downloadId);
            long startTime = System.currentTimeMillis();
            Logger.verbose(TAG, "time :" + startTime);
            try {
                String md5 = DeviceUtil.toHexString(DeviceUtil.getFileMD5Digest(fd));
                Logger.warn(TAG, "download upgrade fileath=" + downloadId + "  fileMd5=" + md5 + "  infoMD5=" + upgradeInfo.getApkMD5());
                if (!upgradeInfo.getApkMD5().equalsIgnoreCase(md5)) {
                    return false;
                }
                final String filePath = getDownloadPath();
                Logger.verbose(TAG, " download path :" + filePath);
                boolean ret = SystemDownloadChecker.checkApkFile(filePath, upgradeInfo);
                if (!ret) {
                    return false;
                }
            } catch (NoSuchAlgorithmException | IOException e) {
                Logger.warn(TAG, e.getMessage());
                return false;
            } finally {
                try {
                    // The descriptor is closed on every path, including the early returns on an
                    // MD5 or APK mismatch.
                    fd.close();
                } catch (IOException e) {
                    Logger.warn(TAG, e.getMessage());
                }
            }
        } catch (FileNotFoundException e) {//如果文件不存在
            e.printStackTrace();
            Logger.warn(TAG, Log.getStackTraceString(e));
            return false;
        } catch (Exception e) {
            Logger.warn(TAG, Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * 启动安装的任务
     */
    private void launchInstaller(Uri downIdUri) {
        // Must run on the main thread; installDownloadedPackage calls it only after verifyFile has
        // passed.
        Intent intent = buildInstallIntent(downIdUri);
        // 下载成功 触发安装
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData2.getContext().startActivity(intent);
    }

    private Intent buildInstallIntent(Uri uri) {
        Intent intent = new Intent();
        // Both branches set ACTION_VIEW with a new task; only the older branch adds
        // CATEGORY_DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.debug(TAG, "getInstallIntent apk:" + uri);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Lets the package installer read the download URI, which belongs to DownloadManager and
        // not to the installer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }


    @Override
    public void download(VersionUpgradeInfo upgradeInfo) {
        Logger.warn(TAG, " download begin :" + upgradeInfo);

        // When the system download service can't be used, the checker handles it and nothing is
        // enqueued or saved.
        if (!SystemDownloadChecker.isDownloadAvailable(GlobalData2.getContext())) {
            SystemDownloadChecker.handleDownloadUnavailable(GlobalData2.getContext());
            return;
        }

        Uri uri = Uri.parse(upgradeInfo.getDownloadUrl());

        DownloadManager.Request request = new DownloadManager.Request(uri);

        final String fileName = SystemDownloadChecker.getApkFileName(upgradeInfo);

        // The notification shows progress and stays after completion; a click comes back to
        // DownloadReceiver as ACTION_NOTIFICATION_CLICKED.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  //通知栏提示
        request.setAllowedOverRoaming(false); //不开放漫游
        request.setVisibleInDownloadsUi(true);//设置Downloads中是否可见

        // The app's external files directory is used, the same place getDownloadPath resolves.
        request.setDestinationInExternalFilesDir(GlobalData2.getContext(), Environment
                .DIRECTORY_DOWNLOADS, fileName);

        request.setMimeType("application/vnd.android.package-archive");

        long downloadId = downloadManager.enqueue(request);
        Logger.warn(TAG, "downloadId = " + downloadId);

        // The id and the upgrade info are saved before the fields are set, so a restart can
        // restore this download through the constructor.
        SpUtils.putLong(GlobalData2.getContext(), KS_UPGRADE,
                KEY_UPGRADE_DOWNLOAD_ID, downloadId);
        SpUtils.putString(GlobalData2.getContext(), KS_UPGRADE,
                KEY_UPGRADE_VERSION_INFO_, String.valueOf(downloadId), new Gson().toJson(upgradeInfo));
        this.downloadId = downloadId;
        this.upgradeInfo = upgradeInfo;

        // Both listeners are registered on every call; while a download is in progress the
        // observer and receiver fields keep the same instances.
        registerObserver();
        registerDownloadReceiver();
    }

    @Override
    public DownStatus checkDownloadStatus(VersionUpgradeInfo versionUpgradeInfo) {
        if (downloadId == -1) {
            Logger.verbose(TAG, " getDownloadStatus downloadId not exist status 0");
            return new DownStatus(0,
                    versionUpgradeInfo.getApkSize(), 0, 0);
        }
        // 当前异步校验中
        if (verifying.get()) {
            // A different version code, or a file that fails verifyFile, means the held download
            // can't serve this request; verifyFile runs only when the codes match.
            if (upgradeInfo.getVersionCode() != versionUpgradeInfo.getVersionCode()
                    || !verifyFile(downloadId, versionUpgradeInfo)) {
                // Only the thread that clears the flag resets and removes, so a concurrent caller
                // can't remove the download twice.
                if (verifying.compareAndSet(true, false)) {
                    Logger.verbose(TAG, " getDownloadStatus is file invaild");
                    resetDownloadState();
                    removeDownload(downloadId);
                    return new DownStatus(0,
                            versionUpgradeInfo.getApkSize(), 0, 0);
                }
            }
        }

        if (verifying.get()) {
            Logger.verbose(TAG, " getDownloadStatus success");
            // Success reports the expected APK size as total and 0 bytes downloaded, not real
            // progress.
            return new DownStatus(DownloadManager.STATUS_SUCCESSFUL,
                    versionUpgradeInfo.getApkSize(), 0, 0);
        } else {
            // If the caller's info has the same version code and MD5, it replaces the held info,
            // so later checks use the caller's fields.
            if (this.upgradeInfo.getVersionCode() == versionUpgradeInfo.getVersionCode()
                    && this.upgradeInfo.getApkMD5().equals(versionUpgradeInfo.getApkMD5())) {
                this.upgradeInfo = versionUpgradeInfo;
            }

            DownStatus status = queryStatus(downloadId);

            Logger.verbose(TAG, status.toString());

            return status;
        }
    }

    @Override
    public void installDownloadedPackage() {
        // A null URI means DownloadManager has no finished file for the id.
        final Uri uriForDownloadedFile = downloadManager.getUriForDownloadedFile(downloadId);
        if (uriForDownloadedFile == null) {
            // 文件不存在 删除该下载记录
            if (GlobalData2.getUpgradeListener() != null) {
                // A registered upgrade listener is told of the failure; without one, a toast is
                // shown.
                GlobalData2.getUpgradeListener().installFail("文件路径不存在");
            } else {
                ToastUtils.showToast(GlobalData2.getContext(), "文件路径不存在");
            }
            Logger.warn(TAG, " downIdUri null :" + downloadId);
            resetDownloadState();
            removeDownload(downloadId);
            RxBus.INSTANCE.post(new DownStatus(DownloadManager.STATUS_FAILED, 0, 0, 0));
            // Set again after removeDownload, though removeDownload only sets it when removal does
            // not throw.
            downloadId = -1;
            return;
        }


        // Verification runs off the main thread because it hashes the whole APK, and the installer
        // then starts back on the main thread.
        AppUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean verifyFile = verifyFile(downloadId, upgradeInfo);
                if (!verifyFile) {
                    // md5校验失败，认为无下载 清空信息
                    Logger.warn(TAG, " isFileValid");
                    resetDownloadState();
                    removeDownload(downloadId);
                    RxBus.INSTANCE.post(new DownStatus(DownloadManager.STATUS_FAILED, 0, 0, 0));
                    downloadId = -1;
                    if (GlobalData2.getUpgradeListener() != null) {
                        GlobalData2.getUpgradeListener().installFail("文件md5不正确");
                    } else {
                        ToastUtils.showToast(GlobalData2.getContext(), "文件md5不正确");
                    }
                } else {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            launchInstaller(uriForDownloadedFile);
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes the DownloadManager record and its file, then forgets the id; an
     * IllegalArgumentException from DownloadManager is printed and leaves downloadId unchanged.
     */
    public void removeDownload(long downloadId) {
        try {
            Logger.verbose(TAG, "remove downloadid :" + downloadId);
            downloadManager.remove(downloadId);
            this.downloadId = -1;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
