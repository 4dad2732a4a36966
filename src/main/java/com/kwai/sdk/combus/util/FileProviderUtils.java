/*
 * Turns a local file into a Uri that other apps can open, and logs the result. On Android 7.0 (API
 * 24) and later it asks the FileProvider for a content Uri; on older versions it uses a plain file
 * Uri.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.web.file.FileProvider;

import java.io.File;

public class FileProviderUtils {

    public static Uri getFileUri(Activity context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(
                    context.getApplicationContext(),
                    context.getPackageName() + ".allin.fileprovider", file);
            Logger.verbose("FileProviderUtils", "FileProvider Uri data : " + fileUri.toString());
        } else {
            fileUri = Uri.fromFile(file);
            Logger.verbose("FileProviderUtils", "Uri data : " + fileUri.toString());
        }

        Logger.verbose("FileProviderUtils",fileUri.toString());

        return fileUri;
    }
}
