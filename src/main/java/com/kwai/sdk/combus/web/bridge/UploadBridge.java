/*
 * Lets a page pick a gallery image, compress it and upload it, with progress and outcome reported
 * to a JavaScript callback. handle stores the request in pendingUri and opens the picker. The host
 * must then pass the activity result to onActivityResult, which sends result 2 and hands the file
 * to UploadTask on a background thread. The callback here finally sends result 1 with fileUrl, or
 * the uploader's error code and message.
 */
package com.kwai.sdk.combus.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.IOUtils;
import com.kwai.sdk.combus.util.IdUtils;
import com.kwai.sdk.combus.util.PermissionUtil;
import com.kwai.sdk.combus.web.BaseWebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 上传文件
 */
public class UploadBridge extends JsBridge {
    /**
     * Shared counter starting at 1000, so PICK_IMAGE_REQUEST_CODE, the first value handed out, is
     * 1000.
     */
    private static AtomicInteger requestCodeCounter = new AtomicInteger(1000);
    public static final int PICK_IMAGE_REQUEST_CODE = requestCodeCounter.getAndIncrement();

    /**
     * URI of the latest upload request. A newer request overwrites it, so a picker result is
     * answered with that request's parameters.
     */
    private Uri pendingUri;

    private void compressAndUpload(final File sourceFile, final int scale, final IdUtils.Callback callback) {
        GlobalData2.runInBackground(new UploadTask(this, sourceFile, scale, callback));
    }

    @Override
    public String getName() {
        return "upload";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        pendingUri = Uri.parse(url);

        FrameLayout frameLayout = webView;
        if (frameLayout.getContext() instanceof Activity) {
            Activity activity = (Activity) frameLayout.getContext();
            // The picker opens only when storage permission is already held. Otherwise this call
            // ends after requesting permission (on M and later) or does nothing (below M), and a
            // further call is needed to open the picker.
            boolean permissionOk = PermissionUtil.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!permissionOk) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 低版本不需要动态权限
                    PermissionUtil.requestPermissions(10002, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(final WebView view, Context context, final int requestCode, final int resultCode, final Intent data) {
        // Ignores results for other request codes, cancelled picks, empty data, and results that
        // arrive with no pending request.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST_CODE
                && data.getData() != null && pendingUri != null) {
            final WeakReference<WebView> webViewRef = new WeakReference<WebView>(view);
            // Read once here, so the upload callbacks still use this request's callback if
            // pendingUri changes before the upload ends.
            final String callbackName = pendingUri.getQueryParameter("callback");
            try {
                File compressInFile = new File(IOUtils.parseFilePath(context, data.getData()));
                try {
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("result", 2); //2表示正在上传
                    sendCallback(webViewRef, pendingUri.getQueryParameter("callback"), jsObj, null);
                } catch (Exception e) {
                    Logger.warn("UploadBridge", e.getMessage());
                }

                // The compression value defaults to 80. A scale of "0.5" becomes (int)(0.5 * 100)
                // = 50. A scale that Float cannot parse throws after the in-progress reply, and
                // the outer catch only logs it.
                int size = 80;
                final String scale = pendingUri.getQueryParameter("scale");
                if (!TextUtils.isEmpty(scale)) {
                    size = (int) (Float.valueOf(scale) * 100);
                }
                compressAndUpload(compressInFile, size, new IdUtils.Callback() {
                    @Override
                    public void onError(int result, String errorMsg) {
                        try {
                            JSONObject jsObj = new JSONObject();
                            jsObj.put("result", result);
                            jsObj.put("error_msg", errorMsg);

                            sendCallback(webViewRef, callbackName, jsObj, null);
                        } catch (Exception e) {
                            Logger.warn("UploadBridge", e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String fileUrl) {
                        try {
                            JSONObject jsObj = new JSONObject();
                            jsObj.put("result", 1);
                            jsObj.put("fileUrl", fileUrl);
                            sendCallback(webViewRef, callbackName, jsObj, null);
                        } catch (Exception e) {
                            Logger.warn("UploadBridge", e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Logger.warn("UploadBridge", e.getMessage());
            }
        }
    }


}
