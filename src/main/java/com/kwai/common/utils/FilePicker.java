package com.kwai.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Picks an image for a web page's file input through the system's content picker, and hands the
 * chosen Uri (or null when cancelled) to the page's callback.
 */
public class FilePicker {

    public static final int REQUEST_CODE_PICK_IMAGE = 0x4650;

    private static final FilePicker INSTANCE = new FilePicker();

    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mFilePathCallback;

    public static FilePicker ins() {
        return INSTANCE;
    }

    public void showImagePicker(Activity activity, ValueCallback<Uri> uploadMsg) {
        mUploadMsg = uploadMsg;
        startPicker(activity);
    }

    public void showImagePickerV5(Activity activity, ValueCallback<Uri[]> filePathCallback) {
        mFilePathCallback = filePathCallback;
        startPicker(activity);
    }

    private void startPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE) {
            return;
        }
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(uri);
            mUploadMsg = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilePathCallback = null;
        }
    }

    /**
     * The content picker needs no runtime permission, so there is nothing to resume here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
