/*
 * Decides whether to zip the app's log directory and upload it, driven by a JSON config with the
 * keys need_upload, force_upload, file_size_limit and retry_times_limit. tryUploadLog stores the
 * config in shared preferences, checks login, network and size rules, and then calls startUpload.
 * uploadLogFile builds the zip if needed, applies the size limit and hands the file to
 * FileUploader. reportUploadResult sends the server either the file id or a failure reason, and a
 * successful report clears the stored config and the failure count. retryPendingUpload replays the
 * stored config when no new one arrives.
 */
package com.kwai.sdk.combus.filelog;

import android.os.Looper;
import android.text.TextUtils;

import com.kwai.sdk.combus.ActiveReportApi;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.bean.ReportResponse;
import com.kwai.sdk.combus.bean.UploadRequest;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.FileUploader;
import com.kwai.sdk.combus.util.NetworkUtil2;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ZipUtils;
import com.kwai.sdk.subbus.account.AccountManager2;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LogReportHelper {

    private static final String TAG = "LogReportHelper";

    /**
     * Set in startUpload and cleared in either upload callback; both public entry points return
     * early while it is true.
     */
    private static volatile boolean uploading = false;

    /**
     * Counts failed upload attempts. Once it reaches retryTimesLimit, tryUploadLog stops and
     * erases the stored config. It is reset only after the server accepts a result report.
     */
    public static AtomicInteger uploadCount = new AtomicInteger(0);

    /**
     * Defaults to 3 and is overwritten by retry_times_limit from each config that gets parsed.
     */
    private static int retryTimesLimit = 3;

    /**
     * Defaults to 10 MiB (10485760 bytes) and is replaced by a config's file_size_limit.
     */
    private static long fileSizeLimit = 10 * 1024 * 1024;

    /**
     * server 需要我们上报log
     * @param config extra
     */
    public static void tryUploadLog(final Object config) {
        Logger.verbose(TAG, "reportLog, the current is MainThread ? : " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
        if (uploading) {
            Logger.verbose(TAG, " \u5f53\u524d\u6b63\u5728\u4e0a\u62a5log,cancel next step");
            return;
        }
        if (config == null) {
            Logger.verbose(TAG, " value is null ,cancel next step");
            return;
        }
        // Without a signed-in user id this call stores nothing, so this config is not kept for a
        // later retry.
        if (TextUtils.isEmpty(AccountManager2.getInstance().getUserId())) {
            Logger.verbose(TAG, " user not login ,cancel next step");
            return;
        }
        Logger.verbose(TAG, "server need, current upload count : " + uploadCount.get());
        // This runs before the new config is parsed, so the limit checked is the one left by an
        // earlier config, or 3. Reaching it blanks the stored config, which leaves
        // retryPendingUpload nothing to replay.
        if (uploadCount.get() >= retryTimesLimit) {
            Logger.verbose(TAG, "current upload count more than 3 , not upload");
            SpUtils.putString(GlobalData2.getContext(), "all_config_channel", "pref_key_log_report", "");
            return;
        }
        // Stored before parsing, so a call that stops at the network or size checks can still be
        // replayed later.
        SpUtils.putString(GlobalData2.getContext(), "all_config_channel", "pref_key_log_report", config.toString());

        try {
            JSONObject jsonObject = new JSONObject(config.toString());
            boolean needUpload = jsonObject.optBoolean("need_upload", false);
            boolean forceUpload = jsonObject.optBoolean("force_upload", false);
            // Limits read here stay in the static fields and also govern later calls.
            fileSizeLimit = jsonObject.optLong("file_size_limit", fileSizeLimit);
            retryTimesLimit = jsonObject.optInt("retry_times_limit", retryTimesLimit);
            if (!needUpload) {
                Logger.verbose(TAG, " \u4e0d\u9700\u8981\u4e0a\u4f20 ,cancel next step");
                return;
            }
            if (!NetworkUtil2.isNetworkAvailable()) {
                Logger.verbose(TAG, " \u6ca1\u6709\u7f51\u7edc\uff0ccancel next step");
                return;
            }
            // A forced upload is sent on any connection. Otherwise Wi-Fi uploads directly, and
            // other networks upload only when the zip is at most 5 MiB (5242880 bytes).
            if (forceUpload) {
                Logger.verbose(TAG, " \u5f53\u524d\u6807\u8bb0\u4e3a\u5f3a\u5236\u4e0a\u4f20\uff0c\u51c6\u5907\u4e0a\u4f20");
                startUpload();
            } else {
                if (NetworkUtil2.isWifi()) {
                    Logger.verbose(TAG, " \u5f53\u524d\u6807\u8bb0\u4e3a\u975e\u5f3a\u5236\u4e0a\u4f20\uff0c\u4f46\u5f53\u524d\u4e3awifi\uff0c\u51c6\u5907\u4e0a\u4f20");
                    startUpload();
                } else {
                    // 当前为非强制上传，当前为非wifi
                    String zipPath = zipLogFile();
                    if (!TextUtils.isEmpty(zipPath)  && new File(zipPath).length() <= (5 * 1024 * 1024)) {
                        Logger.verbose(TAG, " \u5f53\u524d\u6807\u8bb0\u4e3a\u975e\u5f3a\u5236\u4e0a\u4f20\uff0c\u5f53\u524d\u4e3a\u975ewifi\uff0czip\u6587\u4ef6\u5927\u5c0f\u4e3a\uff1a" + new File(zipPath).length() + " \u5c0f\u4e8e5m\uff0c\u76f4\u63a5\u4e0a\u4f20");
                        startUpload();
                    } else {
                        Logger.verbose(TAG, " \u5f53\u524d\u6807\u8bb0\u4e3a\u975e\u5f3a\u5236\u4e0a\u4f20\uff0c\u5f53\u524d\u4e3a\u975ewifi\uff0czip\u6587\u4ef6\u5927\u4e8e5m\uff0c\u7b49\u4e0b\u4e0b\u6b21\u89e6\u53d1\u4e0a\u4f20");
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
    }

    /**
     * 服务端没有下发，检查一下是否有上次需要上传而未上传的
     */
    public static void retryPendingUpload() {
        if (uploading) {
            Logger.verbose(TAG, " \u5f53\u524d\u6b63\u5728\u4e0a\u62a5log,cancel next step");
            return;
        }
        if (TextUtils.isEmpty(AccountManager2.getInstance().getUserId())) {
            Logger.verbose(TAG, " user not login ,cancel next step");
            return;
        }
        // Reads back the config stored by tryUploadLog; an empty string means nothing is pending.
        String lastRecord = SpUtils.getString(GlobalData2.getContext(),
        "all_config_channel", "pref_key_log_report", "");
        if (TextUtils.isEmpty(lastRecord)) {
            Logger.verbose(TAG,
                    " \u65e0\u4e0a\u6b21\u4e0a\u6b21\u5931\u8d25\u7684\u8bb0\u5f55 cancel next step");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(lastRecord);

            boolean needUpload = jsonObject.optBoolean("need_upload", false);
            if (!needUpload) {
                Logger.verbose(TAG, " \u4e0d\u9700\u8981\u4e0a\u4f20log,cancel next step ");
                return;
            }
            // Passes the stored string itself, which tryUploadLog parses again, so every check,
            // including the retry limit, runs again.
            tryUploadLog(lastRecord);
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
    }

    /**
     * Rebuilds log.zip in the documents directory from the log directory. It returns the absolute
     * path, or an empty string when the documents directory is null, zipping fails or anything
     * throws.
     */
    private static String zipLogFile() {
        try {
            File logRootDir = AppUtils.getDocumentsDir(GlobalData2.getContext());
            File logDir = AppUtils.getLogDir(GlobalData2.getContext());
            File[] path = new File[1];
            path[0] = logDir;
            Logger.verbose(TAG, "logRootDir file exists : " + path);
            if (logRootDir == null) {
                return "";
            }
            File file = new File(logRootDir, "log.zip");
            if (file.exists()) {
                Logger.verbose(TAG, "old file exists : " + file.getAbsolutePath());
                // Any earlier log.zip is removed before zipping into the same name.
                file.delete();
            }
            boolean compressEncryptSuccess = ZipUtils.zipFiles(path, file);
            if (compressEncryptSuccess) {
                return file.getAbsolutePath();
            } else {
                return "";
            }
        } catch (Exception e) {
            Logger.warn(TAG, "file error : " + e.getMessage());
        }
        return "";
    }

    /**
     * Marks an upload as in flight and then routes the outcome. Every error counts as a failed
     * attempt, and success reports the file id.
     */
    private static void startUpload() {
        uploading = true;
        uploadLogFile(new FileUploader.UploadCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                uploading = false;
                uploadCount.addAndGet(1);
                Logger.warn(TAG, "\u4e0a\u4f20log \u5931\u8d25:" + errorCode + "  " + msg + " mUploadCount :" + uploadCount.get());
                // 9004 is the code uploadLogFile uses for an oversized zip, and it is reported at
                // once. Other errors are reported only when the count reaches the limit: with a
                // limit of 3, the first two failures are silent and the third sends upload_failed.
                if (errorCode == 9004) {
                    reportUploadResult("file_size_exceeded");
                } else {
                    if (uploadCount.get() >= retryTimesLimit) {
                        reportUploadResult("upload_failed");
                    }
                }
            }

            @Override
            public void onSuccess(String sfid) {
                Logger.verbose(TAG, " log upload success "  + sfid);
                reportUploadResult(sfid);
                uploading = false;
            }
        });
    }

    /**
     * Sends either a file id or a failure reason through the same request. log.zip is deleted
     * after any response or error, but only a successful response clears the stored config and
     * restarts the failure count.
     */
    private static void reportUploadResult(String sfid) {
        UploadRequest request = new UploadRequest(sfid);
        KwaiHttp.ins().getService(ActiveReportApi.class)
                .reportLogUpload(request).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ReportResponse>() {
                    @Override
                    public void accept(ReportResponse response) throws Exception {
                        if (response.isSuccessful()) {
                            SpUtils.putString(GlobalData2.getContext(), "all_config_channel", "pref_key_log_report", "");
                            uploadCount = new AtomicInteger(0);
                        }
                        deleteLogZip();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.verbose(TAG, " throw : " + throwable.getMessage());
                        deleteLogZip();
                    }
                });
    }

    /**
     * Removes log.zip from the documents directory if it is present; errors are logged and
     * ignored.
     */
    private static void deleteLogZip() {
        Logger.verbose(TAG, "start delete log zip file");
        try {
            File logRootDir = AppUtils.getDocumentsDir(GlobalData2.getContext());
            File file = new File(logRootDir, "log.zip");
            if (file.exists()) {
                file.delete();
                Logger.verbose(TAG, "delete log zip file success");
            }
        } catch (Exception e) {
            Logger.warn(TAG, "delete log zip file error : " + e.getMessage());
        }
    }

    /**
     * Uploads log.zip from the documents directory and builds it first when it is missing. Error
     * 9001 means no zip could be built and 9004 means the file is too large; any other code comes
     * from FileUploader.
     */
    public static void uploadLogFile(final FileUploader.UploadCallback listener) {
        File file = new File(AppUtils.getDocumentsDir(GlobalData2.getContext()), "log.zip");
        if (!file.exists()) {
            // zipLogFile writes to the same path this File points at, so afterwards file refers to
            // the new zip.
            if (TextUtils.isEmpty(zipLogFile())) {
                if (listener != null) {
                    listener.onError(9001,
                            "Log\u6587\u4ef6\u4e0d\u5b58\u5728");
                }
                return;
            }
        }
        // An oversized file is kept here; reportUploadResult deletes it after reporting.
        if (file.length() >= fileSizeLimit) {
            if (listener != null) {
                listener.onError(9004,
                        "log\u6587\u4ef6 > 10M,\u4e0d\u518d\u4e0a\u4f20");
            }
            return;
        }
        Logger.verbose(TAG, " \u51c6\u5907\u4e0a\u4f20log\u6587\u4ef6" );
        FileUploader.upload(file, new FileUploader.UploadCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                // The zip is deleted after every attempt, success or failure, so the next attempt
                // zips the current logs again.
                file.delete();
                if (null != listener) {
                    listener.onError(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(String sfid) {
                Logger.verbose(TAG, "gotoUploadLogFile, the current is MainThread ? : " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
                file.delete();
                if (null != listener) {
                    listener.onSuccess(sfid);
                }
            }
        });
    }
}
