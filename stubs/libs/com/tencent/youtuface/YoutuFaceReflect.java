// Stand-in for the closed youtu face-reflect engine (native libYTFaceReflect): plain Java that holds the
// exposure backup and timing flags the caller sets, and the best frame the preview thread last handed over.
package com.tencent.youtuface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class YoutuFaceReflect {
    public static final int TIME_REGULATION_LOOSE = 0;
    public static final int TIME_REGULATION_NORMAL = 1;
    public static final int TIME_REGULATION_STRICT = 2;

    private static final YoutuFaceReflect INSTANCE = new YoutuFaceReflect();

    private int timeRegulation = TIME_REGULATION_NORMAL;
    private float isoBackup;
    private Timeval isoChangeTime;
    private boolean doingDelayCalc;
    private byte[] bestFrame;
    private int bestWidth;
    private int bestHeight;

    public static YoutuFaceReflect getInstance() {
        return INSTANCE;
    }

    public synchronized void FRInit(boolean isFront) {
        bestFrame = null;
        isoChangeTime = null;
        doingDelayCalc = false;
    }

    public void FRSetTimeRegulationStrength(int strength) {
        timeRegulation = strength;
    }

    public void FRSetISObackup(int value) {
        isoBackup = value;
    }

    public float FRGetISObackup() {
        return isoBackup;
    }

    public void FRSetISOchangeTime(Timeval time) {
        isoChangeTime = time;
    }

    public void FRSetDoingDelayCalc(boolean doing) {
        doingDelayCalc = doing;
    }

    /** Keeps an NV21 frame as the current best image. */
    public synchronized void setBestFrame(byte[] nv21, int width, int height) {
        bestFrame = nv21;
        bestWidth = width;
        bestHeight = height;
    }

    /** The best frame as a JPEG-decoded bitmap, or null when no frame was handed over. */
    public synchronized Bitmap FRGetBestImg() {
        if (bestFrame == null || bestWidth <= 0 || bestHeight <= 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        YuvImage image = new YuvImage(bestFrame, ImageFormat.NV21, bestWidth, bestHeight, null);
        if (!image.compressToJpeg(new Rect(0, 0, bestWidth, bestHeight), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
