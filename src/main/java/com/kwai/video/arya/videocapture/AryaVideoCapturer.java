/*
 * startScreencast stores the callback, size and frame rate, then startCapture builds a handler
 * thread, a two-buffer RGBA ImageReader and a virtual display mirroring onto the reader's surface.
 * onImage receives frames on that thread and drops any frame that arrives sooner than the
 * interval. It then copies the pixels without row padding and passes them to the callback. release
 * tears down the display, reader and thread in that order, and tells the callback once that the
 * screencast stopped.
 */
package com.kwai.video.arya.videocapture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;

import com.kwai.video.arya.GL.TextureBuffer;

import java.nio.ByteBuffer;

/**
 * Screen capture for the live push: mirrors the screen through the MediaProjection into an
 * ImageReader and hands each frame to the callback as RGBA bytes (format 3), or as a TextureBuffer
 * when both byte-buffer flags are off.
 */
@TargetApi(21)
public class AryaVideoCapturer extends VideoCaptureBase {

    /** The frame format of RGBA_8888 bytes, as the push engine reads it. */
    private static final int FORMAT_RGBA = 3;

    public interface AryaVideoCapturerCallback {
        void onScreencastStopped();

        void onRawVideo(int format, byte[] bytes, int width, int height, long timestamp, int rotation,
                        int encodeBufId, String rois);

        void onRawVideo(TextureBuffer textureBuffer, String metaInfo);
    }

    private final Context mContext;
    /**
     * Byte output is on by default. Texture output is used only when both flags are off.
     */
    private boolean mByteBufferOutput = true;
    private boolean mTextureToByteBuffer = false;
    /**
     * Read on the capture thread and cleared in release, hence volatile, so a cleared value is
     * seen there.
     */
    private volatile AryaVideoCapturerCallback mCallback;
    private MediaProjection mProjection;
    private int mWidth;
    private int mHeight;
    private long mFrameIntervalMs;
    private long mLastFrameMs;
    private HandlerThread mThread;
    private ImageReader mReader;
    private VirtualDisplay mDisplay;

    public AryaVideoCapturer(Context context) {
        super(context);
        mContext = context;
    }

    public void setByteBufferOutputFlag(boolean byteBufferOutput) {
        mByteBufferOutput = byteBufferOutput;
    }

    public void setTextureToByteBufferFlag(boolean textureToByteBuffer) {
        mTextureToByteBuffer = textureToByteBuffer;
    }

    public void startScreencast(AryaVideoCapturerCallback callback, MediaProjection projection,
                                int width, int height, int fps) {
        mCallback = callback;
        mProjection = projection;
        mWidth = width;
        mHeight = height;
        // fps of 0 or less gives 0, which passes every frame. Example: fps 30 gives 1000 / 30 = 33
        // ms, so at most about 30 frames a second get through.
        mFrameIntervalMs = fps > 0 ? 1000 / fps : 0;
        // startCapture uses mProjection and the size set just above, so these fields must be
        // assigned first.
        startCapture();
    }

    @Override
    void startCapture() {
        mThread = new HandlerThread("arya-screencast");
        mThread.start();
        Handler handler = new Handler(mThread.getLooper());
        // Two buffers let acquireLatestImage skip to the newest frame while an older one is
        // returned.
        mReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
        mReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                onImage(reader);
            }
        }, handler);
        // Mirrors the screen onto the reader's surface at the device density. Display callbacks
        // use the same capture thread.
        mDisplay = mProjection.createVirtualDisplay("arya-screencast", mWidth, mHeight,
                mContext.getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mReader.getSurface(), null, handler);
    }

    private void onImage(ImageReader reader) {
        // Takes the newest frame and drops older queued ones. It returns null when no new frame is
        // ready.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            // A local copy, so a release during this frame cannot turn the callback null between
            // the check and the call.
            AryaVideoCapturerCallback callback = mCallback;
            // Frames inside the interval are skipped, but the finally block still closes them.
            if (callback == null || now - mLastFrameMs < mFrameIntervalMs) {
                return;
            }
            mLastFrameMs = now;
            byte[] bytes = rgbaBytes(image);
            if (mByteBufferOutput || mTextureToByteBuffer) {
                // Timestamp is wall-clock milliseconds; rotation comes from the base class. The
                // buffer id is 0 and the rois string is empty.
                callback.onRawVideo(FORMAT_RGBA, bytes, mWidth, mHeight, now, getDisplayRotation(), 0, "");
            } else {
                callback.onRawVideo(new TextureBuffer(bytes, mWidth, mHeight), "");
            }
        } finally {
            // Each acquired image must be closed, or the reader's two buffers run out and no
            // further frames arrive.
            image.close();
        }
    }

    /** The image's pixels row by row, without the row padding. */
    private byte[] rgbaBytes(Image image) {
        // RGBA_8888 has a single plane holding every pixel.
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Example: width 720 at 4 bytes a pixel gives 2880 bytes a row. If the row stride is
        // larger, say 2944, each row starts at row * 2944 and the padding is left out of the copy.
        int rowBytes = mWidth * plane.getPixelStride();
        byte[] bytes = new byte[rowBytes * mHeight];
        for (int row = 0; row < mHeight; row++) {
            buffer.position(row * plane.getRowStride());
            buffer.get(bytes, row * rowBytes, rowBytes);
        }
        return bytes;
    }

    /**
     * The display is released before the reader it draws into, and the thread is stopped last.
     * Fields are nulled, so a second release skips them.
     */
    public void release() {
        if (mDisplay != null) {
            mDisplay.release();
            mDisplay = null;
        }
        if (mReader != null) {
            mReader.close();
            mReader = null;
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        // The callback is taken and cleared first, so onScreencastStopped fires at most once per
        // start.
        AryaVideoCapturerCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onScreencastStopped();
        }
    }
}
