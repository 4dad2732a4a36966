/*
 * Reaches the target app in one of two ways: it sends a multi-media clip request through the open
 * API client, or it opens the app's post screen through a URI scheme. The request path first
 * checks that the app's package is installed. The scheme path relies on startActivity failing when
 * nothing can open the URI. When either path cannot reach the app, it shows the same not-installed
 * toast and returns false.
 */
package com.kwai.opensdk.kwaishare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.opensdk.kwaishare.record.Utils;
import com.kwai.opensdk.sdk.model.postshare.MultiMediaClip;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareMediaToKwaiUtil {

    private static final String SCHEMA_POST = "kwai://post?tag=%s";

    public static boolean shareVideoToKwai(Activity activity, IKwaiOpenAPI api, String sessionId,
                                    List<File> videoFileList, String tag) {
        if (activity == null || api == null || videoFileList == null || videoFileList.isEmpty()) {
            return false;
        }
        if (!Utils.isKwaiAppInstalled(activity)) {
            // The toast text comes from the string resource named share_app_not_install in the
            // host app's package.
            Toast.makeText(activity, Utils.getString(activity, "share_app_not_install"), Toast.LENGTH_LONG).show();
            return false;
        }

        MultiMediaClip.Req multiMediaClipRequest = new MultiMediaClip.Req();
        multiMediaClipRequest.sessionId = sessionId;
        multiMediaClipRequest.mediaInfo = new PostShareMediaInfo();
        // Paths keep the list's order, so a cover appended by KwaiShare stays last.
        ArrayList<String> videoUriList = new ArrayList<>();
        for (File videoFile : videoFileList) {
            videoUriList.add(videoFile.getAbsolutePath());
        }
        multiMediaClipRequest.mediaInfo.mMultiMediaAssets = videoUriList;
        // A null or empty tag leaves mTag unset.
        if (!TextUtils.isEmpty(tag)) {
            multiMediaClipRequest.mediaInfo.mTag = tag;
        }
        multiMediaClipRequest.mediaInfo.mDisableFallback = false;

        return api.sendReq(multiMediaClipRequest, activity);
    }

    public static boolean openKwaiPost(Activity activity, String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        String uriStr = String.format(SCHEMA_POST, Uri.encode(tag));
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriStr));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(activity, Utils.getString(activity, "share_app_not_install"), Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
