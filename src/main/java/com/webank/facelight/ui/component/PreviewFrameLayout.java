/*
 * Builds five full-size child layers and hides all but the camera and the wave until asked. Once
 * an aspect ratio is set, measuring forces the height to width times that ratio. The preview size
 * given through setPreviewSize is what toViewRect uses to turn detected face rects into view
 * coordinates.
 */
package com.webank.facelight.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.webank.mbank.wecamera.view.WeCameraView;

/**
 * The preview area of the face screen, kept at a fixed aspect ratio (height / width). It stacks the
 * camera view, a face-beauty view, the blurred last frame, the upload animation and the result wave.
 */
public class PreviewFrameLayout extends FrameLayout {

    /** Shows the preview frames it is fed while face beauty runs. */
    public static class FaceBeautyView extends View {
        /**
         * Counts frames received while the view is visible.
         */
        private volatile int frames;

        public FaceBeautyView(Context context) {
            super(context);
        }

        /**
         * Null frames and frames arriving while hidden are dropped. postInvalidate can be called
         * from any thread, so a camera callback thread can feed this view.
         */
        public void updatePreviewFrame(byte[] nv21, int width, int height) {
            if (nv21 != null && getVisibility() == VISIBLE) {
                frames++;
                postInvalidate();
            }
        }
    }

    /**
     * A bar that sweeps up from the initial height above the bottom through the end height,
     * looping until hidden.
     */
    public static class UploadAnimView extends View {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Paint paint = new Paint();
        private float initHeight;
        private float endHeight;
        private float current;

        public UploadAnimView(Context context) {
            super(context);
            paint.setColor(Color.argb(128, 255, 255, 255));
        }

        public void setInitHeight(float initHeight) {
            this.initHeight = initHeight;
        }

        public void setEndHeight(float endHeight) {
            this.endHeight = endHeight;
        }

        /**
         * alpha applies to the whole bar view, and a new call cancels the previous loop.
         */
        public void startAnim(final int durationMs, float alpha) {
            setAlpha(alpha);
            handler.removeCallbacksAndMessages(null);
            final long start = SystemClock.uptimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The loop ends once the view is hidden; showing it again needs another
                    // startAnim.
                    if (getVisibility() != VISIBLE) {
                        return;
                    }
                    // Elapsed time modulo the duration gives the position within the current
                    // sweep, wrapping to 0 each period. For example, 1000 ms with 2300 ms gone
                    // gives f = 0.3, so current = 0.3 × endHeight.
                    float f = ((SystemClock.uptimeMillis() - start) % Math.max(1, durationMs)) / (float) durationMs;
                    current = endHeight * f;
                    invalidate();
                    handler.postDelayed(this, 16);
                }
            });
        }

        @Override
        protected void onDetachedFromWindow() {
            handler.removeCallbacksAndMessages(null);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The bar is 8 px tall and its top sits initHeight plus current above the bottom, so
            // it climbs as current grows.
            float y = getHeight() - initHeight - current;
            canvas.drawRect(0, y, getWidth(), y + 8, paint);
        }
    }

    private final WeCameraView cameraView;
    private final FaceBeautyView faceBeautyView;
    private final ImageView blurImageView;
    private final UploadAnimView uploadAnimView;
    private final DynamicWave dynamicWave;
    private double aspectRatio;
    private int previewWidth;
    private int previewHeight;
    private int displayRotation;
    private boolean mirror;

    public PreviewFrameLayout(Context context) {
        this(context, null);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new WeCameraView(context);
        faceBeautyView = new FaceBeautyView(context);
        blurImageView = new ImageView(context);
        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        uploadAnimView = new UploadAnimView(context);
        dynamicWave = new DynamicWave(context);
        // Added in this order, so each later layer draws over the earlier ones: the camera is at
        // the bottom and the wave on top.
        View[] layers = {cameraView, faceBeautyView, blurImageView, uploadAnimView, dynamicWave};
        for (View v : layers) {
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Only the camera view and the wave start out visible.
        faceBeautyView.setVisibility(GONE);
        blurImageView.setVisibility(GONE);
        uploadAnimView.setVisibility(GONE);
    }

    public void setAspectRatio(double ratio) {
        // Zero and negative ratios are rejected, and repeating the current ratio skips the
        // relayout.
        if (ratio <= 0) {
            throw new IllegalArgumentException("ratio must be positive");
        }
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a ratio is set, the parent's specs are used as given. Once set, the height becomes
        // EXACTLY width × ratio, truncated, whatever height the parent offers. For example, width
        // 720 and ratio 1.333 give 959.
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public WeCameraView getCameraView() {
        return cameraView;
    }

    /**
     * Used by toViewRect; until both values are positive, rects pass through unscaled.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setDisplayRotation(int degree, boolean mirror) {
        this.displayRotation = degree;
        this.mirror = mirror;
    }

    public void startFaceBeauty() {
        faceBeautyView.setVisibility(VISIBLE);
    }

    public FaceBeautyView getFaceBeautyView() {
        return faceBeautyView;
    }

    /**
     * Maps a rect of the upright frame (the landscape preview turned a quarter) into this view: the
     * preview's height runs along the view's width and its width along the view's height.
     */
    public RectF toViewRect(Rect rect) {
        if (previewWidth <= 0 || previewHeight <= 0) {
            return new RectF(rect);
        }
        // Example: a 640×480 preview in a 720×960 view gives sx = 720/480 = 1.5 and sy = 960/640 =
        // 1.5, so the rect 100,200 to 300,400 maps to 150,300 to 450,600.
        float sx = getWidth() / (float) previewHeight;
        float sy = getHeight() / (float) previewWidth;
        return new RectF(rect.left * sx, rect.top * sy, rect.right * sx, rect.bottom * sy);
    }

    public void setBlurImageView(Bitmap bitmap) {
        // Only sets the bitmap; the layer stays hidden until showBlurImage.
        blurImageView.setImageBitmap(bitmap);
    }

    public void showBlurImage() {
        blurImageView.setVisibility(VISIBLE);
    }

    public UploadAnimView getUploadAnimView() {
        return uploadAnimView;
    }

    public DynamicWave getDynamicWave() {
        return dynamicWave;
    }
}
