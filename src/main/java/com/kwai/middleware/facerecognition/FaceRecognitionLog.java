/*
 * Writes info-level messages to logcat under the tag face_recognition.
 */
package com.kwai.middleware.facerecognition;

import android.util.Log;

public class FaceRecognitionLog {

    private static final String TAG = "face_recognition";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
