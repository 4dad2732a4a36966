/*
 * Shows a camera preview by giving a SurfaceView's holder to a CameraDevice once both the device
 * and the surface exist, whichever comes last. attachCamera binds at once if the surface is
 * already up; otherwise surfaceCreated binds later. onReady runs at most once per attach.
 */
package com.webank.mbank.wecamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.webank.mbank.wecamera.hardware.CameraDevice;

/**
 * The preview view: a SurfaceView whose holder becomes the camera's display once it is created.
 */
public class WeCameraView extends FrameLayout implements CameraView, SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private boolean surfaceReady;
    private CameraDevice device;
    private Runnable onReady;

    public WeCameraView(Context context) {
        this(context, null);
    }

    public WeCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The callback is registered in the constructor, so surfaceCreated is seen even if it
        // fires before any camera is attached.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void attachCamera(CameraDevice device, Runnable onReady) {
        this.device = device;
        this.onReady = onReady;
        if (surfaceReady) {
            bind();
        }
    }

    @Override
    public void detachCamera() {
        device = null;
        onReady = null;
    }

    private void bind() {
        // A surface created with no camera attached, or after detachCamera, binds nothing.
        if (device == null) {
            return;
        }
        device.setDisplayView(surfaceView.getHolder());
        Runnable r = onReady;
        // onReady is cleared before it runs. A recreated surface then sets the display again
        // without repeating onReady.
        onReady = null;
        if (r != null) {
            r.run();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        bind();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
