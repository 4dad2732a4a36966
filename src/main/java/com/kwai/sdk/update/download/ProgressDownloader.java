/*
 * Downloads an upgrade package over HTTP with resume support, shows progress and result
 * notifications, and installs the finished file. Blocking work runs on one HandlerThread: download
 * posts startDownload, which requests bytes from currentPosition and streams them into a
 * memory-mapped region of the file. onProgress then updates positions, notifications, RxBus status
 * events and the offset stored in preferences. Positions and upgradeInfo are shared with the
 * network consumer, the pause and install runnables and the notification receiver. On completion
 * the file is checked by MD5 and package checks; a failure or cancellation clears the saved state.
 */
package com.kwai.sdk.update.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.NetworkStateReceiver;
import com.kwai.sdk.combus.event.NetworkStateEvent;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.SDcardUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;
import com.kwai.sdk.update.util.SystemDownloadChecker;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressDownloader implements UpgradeDownloader {
    static final String TAG = "ProgressDownloader";

    /**
     * The progress and result notifications share this channel, which is re-created before each
     * notify; re-creating a channel with an existing id does not add a second one.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "com.kwai.sdk.NOTIFICATION_CHANNEL_ID";
    private static final String CHANNEL_NAME = "更新通知";
    /**
     * Result notification (success or failure); the progress notification uses
     * PROGRESS_NOTIFICATION_ID so the two can be cancelled separately.
     */
    private static final int NOTIFICATION_ID = 100;
    /**
     * Cancelled on success or failure just before the result notification is shown, so the two ids
     * never overlap.
     */
    private static final int PROGRESS_NOTIFICATION_ID = 101;
    /**
     * Keys in the "ks_upgrade" store: the offset and the info JSON each take the version code as a
     * second key part, so each version keeps its own record, while the version-code key remembers
     * which version was saved last.
     */
    private static final String SP_LAST_DOWNLOAD = "key_last_download_status";
    private static final String SP_UPGRADE_VERSION_CODE = "key_upgrade_last_version_code";
    private static final String SP_UPGRADE_VERSION_INFO = "key_upgrade_version_info_";
    /**
     * Both actions are broadcast from notifications, limited to this package, and handled by
     * NotificationReceiver.
     */
    private static final String ACTION_CANCEL_DOWNLOAD = "com.kwai.sdk.action_cancel_download";
    private static final String ACTION_FAIL_DOWNLOAD = "com.kwai.sdk.action_fail_download";
    /**
     * Minimum gap in milliseconds between non-final progress updates in onProgress, which limits
     * notification and event traffic to about one per second.
     */
    private static final long ONROGRESS_INTERVAL = 1000;
    private final OkHttpClient httpClient;
    private final Gson gson = new Gson();
    private final HandlerThread downloadThread;
    /**
     * Offset at which the current response body starts; onProgress adds it to the bytes received,
     * e.g. a resume from 4000 plus 1000 new bytes gives 5000.
     */
    volatile long savedPosition = 0;
    /**
     * Absolute byte count known to be written; it is the Range start for the next request and the
     * value persisted on progress.
     */
    volatile long currentPosition = 0;
    /**
     * Set by saveUpgradeInfo or restored by the constructor and nulled by clearLastUpgrade;
     * newCall and updateDownStatus dereference it, so they need it set.
     */
    volatile VersionUpgradeInfo upgradeInfo;
    /**
     * Target file; assigned by saveUpgradeInfo and checkDownloadStatus, deleted and nulled by
     * clearLastUpgrade, and still null after the constructor alone.
     */
    File apkFile;
    /**
     * Runs download, pause, install and cancel-failure steps one at a time on the "download"
     * thread, so they do not overlap.
     */
    final Handler handler;
    /**
     * Kept so cancelDownload can cancel the blocking request from another thread.
     */
    private Call downloadCall;
    /**
     * Set by compareAndSet when a request begins, so a second queued startDownload does nothing
     * while one is running.
     */
    final AtomicBoolean isDownloading = new AtomicBoolean(false);
    private long lastProgressTime = 0;
    /**
     * Holds the network-state subscription; download subscribes only while it is empty, which
     * stops repeated download calls from adding duplicate consumers.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void resetDisposables() {
        // Disposing ends the network subscription and the network receiver is unregistered with
        // it; the new empty container lets a later download subscribe again.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            NetworkStateReceiver.unregister(GlobalData2.getContext());
        }
        disposables = new CompositeDisposable();
    }

    /**
     * Restores an unfinished task: the last saved version code selects that version's saved JSON
     * and offset, and a saved version not newer than the installed app is cleared instead of
     * resumed.
     */
    public ProgressDownloader() {
        this.httpClient = createHttpClient();
        downloadThread = new HandlerThread("download");
        downloadThread.start();
        handler = new Handler(downloadThread.getLooper());
        // 以版本号作为key，读取上次保存的下载任务信息
        long versionCode = SpUtils.get(GlobalData2.getContext(), "ks_upgrade", SP_UPGRADE_VERSION_CODE, (long) -1);
        String versionInfo = SpUtils.get(GlobalData2.getContext(), "ks_upgrade", SP_UPGRADE_VERSION_INFO, String.valueOf(versionCode), "");
        Logger.verbose(TAG, "versionInfo : " + versionInfo);
        if (!TextUtils.isEmpty(versionInfo)) {
            // The JSON is the form written by gson.toJson in saveUpgradeInfo.
            upgradeInfo = gson.fromJson(versionInfo, VersionUpgradeInfo.class);
            //如果之前下载信息版本不大于当前版本就删除
            if (upgradeInfo.getVersionCode() <= AppUtils.getVersionCode()) {
                //清除升级信息
                clearLastUpgrade(upgradeInfo);
                upgradeInfo = null;
            }
        }
        if (upgradeInfo != null) {
            // Both positions start at the stored offset, so the next request resumes there.
            savedPosition = SpUtils.get(GlobalData2.getContext(), "ks_upgrade", SP_LAST_DOWNLOAD, String.valueOf(versionCode), (long) 0);
            currentPosition = savedPosition;
            Logger.verbose(TAG, "startPosition : " + savedPosition);
        }
    }

    /**
     * The header "bytes=N-" asks for everything from offset N to the end; N=0 asks for the whole
     * file.
     */
    private Call newCall(long startPoint) {
        Logger.verbose(TAG, "newCall startPoints :" + startPoint);
        Request request = new Request.Builder()
                .url(upgradeInfo.getDownloadUrl())
                .header("RANGE", "bytes=" + startPoint + "-")
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Persists the info under its version code, records that code as the latest, and derives the
     * target path in the app's external downloads directory from SystemDownloadChecker's file
     * name.
     */
    private void saveUpgradeInfo(VersionUpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        SpUtils.put(GlobalData2.getContext(), "ks_upgrade", SP_UPGRADE_VERSION_INFO, String.valueOf(upgradeInfo.getVersionCode()), gson.toJson(upgradeInfo));
        SpUtils.put(GlobalData2.getContext(), "ks_upgrade", SP_UPGRADE_VERSION_CODE, upgradeInfo.getVersionCode());
        String fileName = SystemDownloadChecker.getApkFileName(upgradeInfo);
        apkFile = new File(GlobalData2.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    /**
     * Posting to the handler keeps the blocking execute and the file writes on the download
     * thread.
     */
    final void startDownload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadCall = newCall(currentPosition);
                try {
                    if (isDownloading.compareAndSet(false, true)) {
                        Response response = downloadCall.execute();
                        // 200 means the server sent the whole file, so both offsets reset to 0;
                        // 206 keeps currentPosition as the map start; any other code closes the
                        // response and goes to the pause handling below.
                        if (response.code() == 200) {
                            // The range was ignored, so the full file is written from the start.
                            savedPosition = 0;
                            currentPosition = 0;
                        } else if (response.code() != 206) {
                            response.close();
                            throw new IOException("Unexpected response code " + response.code());
                        }
                        saveResponse(response, currentPosition);
                    }
                } catch (IOException e) {
                    // Cancelling the call makes execute throw an IOException too, so a cancelled
                    // request also ends here and reports a pause at the last known offset.
                    savedPosition = currentPosition;
                    updateDownStatus(DownloadManager.STATUS_PAUSED, currentPosition);
                    Logger.verbose(TAG, Log.getStackTraceString(e));
                }
                isDownloading.set(false);
            }
        });
    }

    /**
     * Nothing changes when info is null; otherwise the stored offset becomes 0 and the info
     * becomes empty, which the constructor treats as no saved task, and the file and positions are
     * reset. The latest-version key is not touched.
     */
    void clearLastUpgrade(VersionUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        Logger.verbose(TAG, " clearLastUpgradeSp ");
        SpUtils.put(GlobalData2.getContext(), "ks_upgrade", SP_LAST_DOWNLOAD, String.valueOf(upgradeInfo.getVersionCode()), 0L);
        SpUtils.put(GlobalData2.getContext(), "ks_upgrade", SP_UPGRADE_VERSION_INFO, String.valueOf(upgradeInfo.getVersionCode()), "");
        if (null != apkFile && apkFile.exists()) {
            apkFile.delete();
            apkFile = null;
        }
        savedPosition = 0;
        //当前位置复位
        currentPosition = 0;
        //当前升级信息置为null
        this.upgradeInfo = null;
    }

    private void saveResponse(Response response, long startsPoint) {
        Logger.verbose(TAG, "save  startsPoint :" + startsPoint);
        ResponseBody body = response.body();
        // With no body nothing is written and no progress is reported.
        if (body == null) {
            return;
        }
        Logger.verbose(TAG, "save  body.contentLength() :" + body.contentLength());

        InputStream is = body.byteStream();
        RandomAccessFile accessFile = null;
        FileChannel channelOut = null;
        try {
            // Mode "rwd" makes every content update be written synchronously to the storage
            // device.
            accessFile = new RandomAccessFile(apkFile, "rwd");
            channelOut = accessFile.getChannel();

            // The map starts at the resume offset. Earlier bytes in the file stay untouched and
            // the file grows to startsPoint + contentLength.
            // An unknown content length maps the rest of the package size instead.
            long mapLength = body.contentLength() >= 0 ? body.contentLength() : upgradeInfo.getApkSize() - startsPoint;
            // Mapping past the end grows the file to the map's end; e.g. a resume at 4000 with a
            // content length of 6000 maps bytes 4000 to 9999 and the file reaches 10000 bytes.
            MappedByteBuffer mappedBuffer = channelOut.map(
                    FileChannel.MapMode.READ_WRITE, startsPoint, mapLength);
            // Shows the progress notification at 0 percent with the current byte count before any
            // bytes arrive.
            notifyDownloadProgress(body.contentLength());
            byte[] buf = new byte[1024];
            int len = 0;

            // Counts only bytes from this response; onProgress adds savedPosition to make them
            // absolute.
            long finishPos = 0;
            while ((len = is.read(buf)) != -1) {
                mappedBuffer.put(buf, 0, len);
                // 更新进度条
                finishPos += len;
                onProgress(finishPos, false);
            }
            // The done flag skips the throttle and triggers validation of the finished file.
            onProgress(finishPos, true);
        } catch (IOException e) {
            e.printStackTrace();
            // currentPosition moves only on throttled updates, so the resume point can trail the
            // bytes written by up to one interval; those bytes are fetched and written again at
            // the same offsets.
            savedPosition = currentPosition;
            updateDownStatus(DownloadManager.STATUS_PAUSED, currentPosition);
        } finally {
            try {
                is.close();
                if (channelOut != null) {
                    channelOut.close();
                }
                if (accessFile != null) {
                    accessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新下载状态，和进度
     *
     * @param status   下载状态
     * @param progress 下载进度
     */
    void updateDownStatus(int status, long progress) {
        // Publishes a status with the total taken from upgradeInfo. Success and failure swap the
        // progress notification for a result notification, and failure also clears the saved
        // state; any other status refreshes the progress notification and persists the offset so a
        // restart resumes from it.
        DownStatus downStatus = new DownStatus();
        downStatus.setState(status);
        downStatus.setDownloadLength(progress);
        downStatus.setTotalLength(upgradeInfo.getApkSize());
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            Logger.warn(TAG, " DownloadManager.STATUS_SUCCESSFUL show");
            cancelNotification(GlobalData2.getContext(), PROGRESS_NOTIFICATION_ID);
            showResultNotification(true);
            RxBus.INSTANCE.post(downStatus);
        } else if (status == DownloadManager.STATUS_FAILED) {
            cancelNotification(GlobalData2.getContext(), PROGRESS_NOTIFICATION_ID);
            // The result notification reads upgradeInfo for the failure text, so it is shown
            // before clearLastUpgrade nulls the field.
            showResultNotification(false);
            RxBus.INSTANCE.post(downStatus);
            //清除升级信息
            clearLastUpgrade(upgradeInfo);
        } else {
            // Computed in long before narrowing: 5000 of 20000 bytes gives 500000 / 20000 = 25.
            int percent = (int) (progress * 100 / upgradeInfo.getApkSize());
            showProgressNotification(percent, progress);
            RxBus.INSTANCE.post(downStatus);
            SpUtils.putLong(GlobalData2.getContext(), "ks_upgrade", SP_LAST_DOWNLOAD, String.valueOf(upgradeInfo.getVersionCode()), progress);
        }
    }

    /**
     * 判断文件合法性  ，异常返回false
     */
    boolean isFileValid(File file, VersionUpgradeInfo upInfo) {
        // Valid only when the hex MD5 matches the expected value ignoring case and
        // SystemDownloadChecker.isApkValid also passes.
        try {
            String fileMd5 = DeviceUtil.toHexString(DeviceUtil.getFileMD5Digest(file));
            Logger.verbose(TAG, "download upgrade file" + "ath=" + file.getAbsolutePath() + "  fileMd5=" + fileMd5
                    + "  infoMD5=" + upInfo.getApkMD5());
            if (upInfo.getApkMD5().equalsIgnoreCase(fileMd5) && SystemDownloadChecker.isApkValid(file.getAbsolutePath(), upInfo)) {
                return true;
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            Logger.warn(TAG, e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * 安装应用
     *
     * @param filePath filePath为文件路径,包含后缀名
     */
    void installApk(File filePath) {
        // NEW_TASK is needed because the activity is started from a non-activity context.
        Intent intent = getInstallIntent(filePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData2.getContext().startActivity(intent);
    }

    private Intent getInstallIntent(@NonNull File filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // android 7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.w(TAG, "getInstallIntent apk:" + filePath.getAbsolutePath());
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24,使用FileProvider兼容安装apk
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    GlobalData2.getContext(), GlobalData2.getContext().getPackageName() + ".kwai.sdk.fileprovider", filePath);
            Log.w(TAG, "contentUri:" + contentUri);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(filePath);

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * 是否开启通知
     */
    public static boolean areNotificationsEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(GlobalData2.getContext());
        return manager.areNotificationsEnabled();
    }

    private PendingIntent getInstallPendingIntent() {
        // FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request, so the
        // notification opens the current apkFile.
        return PendingIntent.getActivity(GlobalData2.getContext(), 0, getInstallIntent(apkFile), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Reuses one id, so each call updates a single ongoing notification; onlyAlertOnce and a null
     * sound keep updates silent after the first, and the cancel action broadcasts
     * ACTION_CANCEL_DOWNLOAD.
     */
    private void showProgressNotification(int progress, long currentDownLoad) {
        NotificationManager manager = (NotificationManager) GlobalData2.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        String currentDownLoadM = SDcardUtils.getMbNumber(currentDownLoad);
        String allLength = SDcardUtils.getMbNumber(upgradeInfo.getApkSize());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(GlobalData2.getContext(), NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(GlobalData2.getContext().getApplicationInfo().icon)
                .setOngoing(true)
                .setContentTitle("正在下载")
                .addAction(0, "取消", getCancelPendingIntent())
                .setContentText(progress + "%" + " (" + currentDownLoadM + "/" + allLength + ")");
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSound(null);
        manager.notify(PROGRESS_NOTIFICATION_ID, notificationBuilder.build());
    }

    private PendingIntent getCancelPendingIntent() {
        // Both broadcast pending intents use request code 0; their different actions keep them
        // distinct, and setPackage confines delivery to this app's receiver.
        Intent intent = new Intent(ACTION_CANCEL_DOWNLOAD);
        intent.setPackage(GlobalData2.getContext().getPackageName());
        return PendingIntent.getBroadcast(GlobalData2.getContext(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent getFailPendingIntent() {
        Intent intent = new Intent(ACTION_FAIL_DOWNLOAD);
        intent.setPackage(GlobalData2.getContext().getPackageName());
        return PendingIntent.getBroadcast(GlobalData2.getContext(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * A receiver that already exists stays registered; otherwise a new one is created and
     * registered with the context.
     */
    private void registerNotificationReceiver() {
        if (null != notificationReceiver) {
            return;
        }
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CANCEL_DOWNLOAD);
        filter.addAction(ACTION_FAIL_DOWNLOAD);
        GlobalData2.getContext().registerReceiver(notificationReceiver, filter);
        Logger.verbose(TAG, " registerBroadcast mNotificationBroadcast :" + notificationReceiver);

    }

    /**
     * Non-null exactly while registered.
     */
    private NotificationReceiver notificationReceiver;

    private void unregisterNotificationReceiver() {
        // The null check avoids unregistering twice, which the platform rejects with an
        // IllegalArgumentException.
        if (null != notificationReceiver) {
            Logger.verbose(TAG, " unRegisterBroadcast mNotificationBroadcast :" + notificationReceiver);
            GlobalData2.getContext().unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
    }

    public OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    @Override
    public void download(VersionUpgradeInfo info) {
        // A null argument is ignored; otherwise the info and target file are saved first because
        // newCall and saveResponse read them, then listeners are attached and the download starts.
        if (null == info) {
            return;
        }
        saveUpgradeInfo(info);
        if (disposables.size() == 0) {
            NetworkStateReceiver.register(GlobalData2.getContext());
            disposables.add(RxBus.INSTANCE.observe(NetworkStateEvent.class, 3).subscribe(new NetworkChangeConsumer(this)));
        }
        registerNotificationReceiver();
        startDownload();
    }

    /**
     * Answers from memory and the file without any network use: position 0 gives state 0, a
     * partial position gives paused (e.g. 5000 of 20000), and a full position gives successful
     * only if the file exists and validates, otherwise the state is cleared and state 0 returned.
     */
    @Override
    public DownStatus checkDownloadStatus(VersionUpgradeInfo info) {
        if (currentPosition == 0) {
            return new DownStatus(0, info.getApkSize(), 0, 0);
        }
        if (currentPosition != info.getApkSize()) {
            return new DownStatus(DownloadManager.STATUS_PAUSED, info.getApkSize(), currentPosition, 0);
        }
        // The path is rebuilt from upgradeInfo because apkFile is not set when the task was only
        // restored by the constructor.
        String fileName = SystemDownloadChecker.getApkFileName(upgradeInfo);
        apkFile = new File(GlobalData2.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (apkFile.exists() && isFileValid(apkFile, info)) {
            //下载完成且版本号、md5都一致时，以外部传入的信息为准
            if (upgradeInfo.getVersionCode() == info.getVersionCode() && upgradeInfo.getApkMD5().equals(info.getApkMD5())) {
                upgradeInfo = info;
            }
            return new DownStatus(DownloadManager.STATUS_SUCCESSFUL, info.getApkSize(), currentPosition, 0);
        } else {
            clearLastUpgrade(info);
            return new DownStatus(0, info.getApkSize(), 0, 0);
        }
    }

    @Override
    public void installDownloadedPackage() {
        // Validation hashes the whole file, so it runs on the handler thread rather than on the
        // caller's.
        handler.post(new InstallRunnable(this));
    }

    public void cancelDownload() {
        // Before any request exists this does nothing. Cancelling makes the blocking execute or
        // read throw on the handler thread, and the flag is freed immediately so a new
        // startDownload can claim it.
        if (downloadCall != null) {
            unregisterNotificationReceiver();
            downloadCall.cancel();
            isDownloading.compareAndSet(true, false);

        }
    }

    public void notifyDownloadProgress(long getContentLength) {

        // Only shown when the user allows notifications for the app.
        if (areNotificationsEnabled()) {
            showProgressNotification(0, currentPosition);
        }
    }

    public void onProgress(long progress, boolean done) {
        // Turns a per-response count into an absolute offset: savedPosition 4000 plus 1000 gives
        // 5000.
        long newProgress = progress + savedPosition;
        //进度显示限制，未完成时每隔 ONROGRESS_INTERVAL 才更新一次
        if (!done && System.currentTimeMillis() - lastProgressTime < ONROGRESS_INTERVAL) {
            return;
        }
        lastProgressTime = System.currentTimeMillis();
        if (done) {
            currentPosition = newProgress;
            //下载完成，解除网络状态监听
            resetDisposables();
            if (isFileValid(apkFile, upgradeInfo)) {
                updateDownStatus(DownloadManager.STATUS_SUCCESSFUL, newProgress);
                savedPosition = newProgress;
            } else {
                updateDownStatus(DownloadManager.STATUS_FAILED, newProgress);
                //清除升级信息
                clearLastUpgrade(upgradeInfo);
            }
        } else {
            currentPosition = newProgress;
            // Non-final updates persist the offset through updateDownStatus, giving the resume
            // point after a restart.
            updateDownStatus(DownloadManager.STATUS_RUNNING, newProgress);
        }
    }

    /**
     * On success tapping opens the installer; on failure tapping broadcasts ACTION_FAIL_DOWNLOAD,
     * whose handler cancels this notification. Both are ongoing, and only the failure one
     * auto-cancels.
     */
    public void showResultNotification(boolean success) {
        NotificationManager manager = (NotificationManager) GlobalData2.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = success ? getInstallPendingIntent() : getFailPendingIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(GlobalData2.getContext(), NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(GlobalData2.getContext().getApplicationInfo().icon)
                .setOngoing(true)
                .setContentTitle("下载更新")
                .setContentText(success ? "下载成功，立即安装" : SystemDownloadChecker.getApkFileName(upgradeInfo) + "下载失败")
                .setContentIntent(pendingIntent);
        if (!success) {
            //下载失败时的notification可以取消
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(null);
        }
        manager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    public void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Handles the cancel action from the progress notification and taps on the failure
     * notification.
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (ACTION_CANCEL_DOWNLOAD.equals(intent.getAction())) {
                Logger.verbose(TAG, "ACTION_FAIL_DOWNLOAD ");
                cancelDownload();
                // Posted to the handler so it runs after the cancelled download task has ended and
                // reported its pause, and the failure status and state clearing come last.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDownStatus(DownloadManager.STATUS_FAILED, currentPosition);
                    }
                });
            } else if (ACTION_FAIL_DOWNLOAD.equals(intent.getAction())) {
                Logger.verbose(TAG, "ACTION_FAIL_DOWNLOAD ");
                // Dismisses the failure result notification when it is tapped.
                cancelNotification(GlobalData2.getContext(), NOTIFICATION_ID);
            }
        }
    }
}
