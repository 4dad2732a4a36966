// Stand-in for the closed video-record engine (MediaCodec H.264 encoder). Plain Java: between start()
// and stop() it appends each preview frame it is given, rotated upright and JPEG-compressed, to the
// record file (a motion-JPEG stream in place of H.264); stop(false) deletes the file.
package com.webank.record;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.webank.record.h264.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeMediaManager {
    private static final WeMediaManager INSTANCE = new WeMediaManager();
    private static final int JPEG_QUALITY = 60;

    private File dir;
    private String h264Path;
    private int width;
    private int height;
    private FileOutputStream out;
    private boolean recording;

    public static WeMediaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        dir = context.getCacheDir();
    }

    public synchronized boolean createMediaCodec(Context context, int cameraId, int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (dir == null) {
            init(context);
        }
        this.width = width;
        this.height = height;
        h264Path = new File(dir, "wbcf_record_" + cameraId + ".h264").getAbsolutePath();
        return true;
    }

    public synchronized void start() {
        if (h264Path == null) {
            return;
        }
        try {
            out = new FileOutputStream(h264Path);
            recording = true;
        } catch (IOException e) {
            recording = false;
        }
    }

    public synchronized void onPreviewFrame(byte[] nv21, int width, int height) {
        if (!recording || out == null || nv21 == null || width != this.width || height != this.height) {
            return;
        }
        try {
            byte[] upright = Util.rotateNV21Degree90(nv21, width, height);
            new YuvImage(upright, ImageFormat.NV21, height, width, null)
                    .compressToJpeg(new Rect(0, 0, height, width), JPEG_QUALITY, out);
        } catch (RuntimeException e) {
            stop(false);
        }
    }

    public synchronized void stop(boolean save) {
        recording = false;
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
        if (!save && h264Path != null) {
            new File(h264Path).delete();
        }
    }

    public synchronized void destroy() {
        stop(true);
    }

    public String getH264Path() {
        return h264Path;
    }
}
