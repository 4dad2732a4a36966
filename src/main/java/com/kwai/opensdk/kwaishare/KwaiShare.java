/*
 * Sends recorded videos to the target app through the open API, and can also save a video to the
 * gallery. A single eagerly created instance holds the API client and the share listener. init
 * must run before either share method, because both read the client from that instance, and the
 * single-file share also asks the client for a session id. The list share adds the listener's
 * cover image after the videos and hands everything to ShareMediaToKwaiUtil. Responses come back
 * through the listener registered in init, while saveVideoToAlbum and postVideo do not use the
 * client.
 */
package com.kwai.opensdk.kwaishare;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.opensdk.kwaishare.record.Utils;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KwaiShare {

    /**
     * Created when the class loads, so getInstance never returns null, but api stays null until
     * init runs.
     */
    private static KwaiShare sInstance = new KwaiShare();

    private IKwaiOpenAPI api;
    private ShareListener shareListener;

    private KwaiShare() {
    }

    public static KwaiShare getInstance() {
        return sInstance;
    }

    /**
     * Returns true for every action, so the share paths never stop at this check.
     */
    public static boolean checkShare(@NonNull ShareAction shareAction) {
        return true;
    }

    public static boolean share(@NonNull Activity activity, @NonNull String videoFile,
                                @NonNull String tag, @NonNull ShareAction shareAction) {
        if (activity == null || shareAction == null || TextUtils.isEmpty(videoFile)) {
            return false;
        }
        if (!checkShare(shareAction)) {
            return false;
        }

        ArrayList<String> videoList = new ArrayList<>();
        videoList.add(videoFile);
        // The session id comes from the client created in init; if init has not run, api is null
        // and this line throws.
        String sessionId = getInstance().api.getOpenAPISessionId();
        return share(activity, sessionId, videoList, tag, shareAction);
    }

    public static boolean share(@NonNull Activity activity, @NonNull String sessionId, @NonNull List<String> videoFileList,
                                @NonNull String tag, @NonNull ShareAction shareAction) {
        if (activity == null || shareAction == null
                || videoFileList == null || videoFileList.isEmpty()) {
            return false;
        }
        if (!checkShare(shareAction)) {
            return false;
        }

        final List<File> files = new ArrayList<>();
        for (String videoFile : videoFileList) {
            files.add(new File(videoFile));
        }
        // The cover path is asked of the listener at share time and appended after the videos only
        // if it is non-empty and the file exists, e.g. ["a.mp4"] with an existing "/x/last.jpg"
        // becomes [a.mp4, last.jpg].
        if (getInstance().getShareListener() != null) {
            String coverPath = getInstance().getShareListener().getLastFrameVideo();
            if (!TextUtils.isEmpty(coverPath)) {
                File coverFile = new File(coverPath);
                if (coverFile.exists()) {
                    files.add(coverFile);
                }
            }
        }

        // Also depends on init, since the util returns false when api is null.
        return ShareMediaToKwaiUtil.shareVideoToKwai(activity, getInstance().api, sessionId, files, tag);
    }

    public static void postVideo(@NonNull Activity activity, @NonNull String tag, @NonNull PostVideoListener listener) {
        boolean result = ShareMediaToKwaiUtil.openKwaiPost(activity, tag);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public static boolean saveVideoToAlbum(@NonNull Context context, @NonNull File waitToSaveFile) {
        if (context == null || waitToSaveFile == null || !waitToSaveFile.exists()) {
            return false;
        }
        if (!Utils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        // The target folder is DCIM/Camera under external storage and is created if absent; the
        // result of mkdirs is not checked, so a failure shows up later as an IOException or a
        // failed copy.
        File fileDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
        String currentVideoPath = null;
        try {
            currentVideoPath = waitToSaveFile.getAbsolutePath();
            // The copy is named with the current time in milliseconds followed by the source's
            // file name, e.g. "/sdcard/tmp/clip.mp4" at time 123 becomes "123clip.mp4", which
            // keeps repeated saves of one file apart.
            String newPath = System.currentTimeMillis()
                    + currentVideoPath.substring(currentVideoPath.lastIndexOf("/") + 1,
                    currentVideoPath.length());
            final File newFile = new File(fileDir, newPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            if (!Utils.copyFile(currentVideoPath, newFile.getAbsolutePath())) {
                return false;
            }
            // The scan broadcast lets the gallery list the new copy.
            Utils.notifyscanMediaFile(context, newFile);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void init(@NonNull Application application, @NonNull String appId,@NonNull ShareListener listener) {
        api = KwaiOpenAPIFactory.createKwaiOpenAPI(application, appId);
        api.setShowDefaultLoading(true);
        shareListener = listener;
        // The callback reads shareListener only when a response arrives, so each response's
        // session id, error code and message reach whichever listener the latest init stored.
        api.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
            @Override
            public void onRespResult(@NonNull BaseResp resp) {
                if (shareListener != null) {
                    shareListener.onResult(resp.sessionId, resp.errorCode, resp.errorMsg);
                }
            }
        });
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

}
