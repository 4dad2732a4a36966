/*
 * Base for video capturers. It holds the Android Context used to read the current display rotation
 * in degrees and leaves starting capture to subclasses. It also declares the listener interfaces
 * that deliver frames and start or error events, and the error kinds those events carry.
 */
package com.kwai.video.arya.videocapture;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.kwai.video.arya.GL.TextureBuffer;

public abstract class VideoCaptureBase {

 private final Context context;


    VideoCaptureBase( Context context) {
        this.context = context;
    }

    abstract void startCapture();

    /**
     * Reads the default display's rotation constant and converts it to degrees; a value outside
     * the four known constants leaves the result at 0.
     */
    protected int getDisplayRotation() {
        int rotation =
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getRotation();
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
            default:
                break;
        }
        return degree;
    }

    interface FrameListener {
        /**
         * The capturer is passed with each frame so a listener can tell which source produced it.
         */
        public void onByteArrayFrame(VideoCaptureBase videoCapture, byte[] data,
                                     int width, int height, long timestamp,
                                     int orientation, int pixel_format);

        public void onTextureFrame(VideoCaptureBase videoCapture, TextureBuffer texBuffer);
    }

    interface CaptureStateListener {
        public void onStarted(VideoCaptureBase capturer);
        public void onError(CaptureError errorType);

    }

    enum CaptureError {
        ERROR, DISCONNECTED
    }

}
