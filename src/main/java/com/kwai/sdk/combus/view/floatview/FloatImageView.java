/*
 * Draws an image with an optional red dot in its top-right corner. showRedIcon() decodes the dot
 * bitmap and makes the Paint once, on first use, then redraws; onLayout keeps both the current
 * width and the first non-zero width, and onDraw compares them to place the dot at full or half
 * scale.
 */
package com.kwai.sdk.combus.view.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;

/**
 * 悬浮窗图标，可在右上角显示红点标识 (the newer stack's copy of com.kwai.common.view.FloatImageView)
 */
public class FloatImageView extends ImageView {

    private static final int RED_ICON_PADDING = ViewUtil.dp2px(2);
    private boolean showRedIcon = false;
    private Bitmap bitmap = null;
    private int width;
    private int firstInitWidth;
    private Paint paint = null;
    private final Matrix normalMatrix = new Matrix();

    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRedIcon() {
        showRedIcon = true;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    ResourceUtil.getResourceId(getContext(), "kwai_sdk_person_red", "drawable"));
        }
        if (paint == null) {
            paint = new Paint();
        }
        invalidate();
    }

    public void hideRedIcon() {
        showRedIcon = false;
        invalidate();
    }

    public boolean isRedIconShown() {
        return showRedIcon;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        // Stays 0, and is set again on later layouts, until a layout gives a non-zero width.
        if (firstInitWidth == 0) {
            firstInitWidth = right - left;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedIcon && bitmap != null) {
            // A width other than the first one means the icon was shrunk: the dot is drawn at
            // half scale with half the padding.
            if (firstInitWidth != width) {
                // Scale applies before the translation, so the offsets are view pixels: with a 20
                // px dot and 4 px padding in a 50 px wide view, the dot is drawn 10 px wide at (50
                // - 10 - 2, 2) = (38, 2).
                normalMatrix.postScale(0.5f, 0.5f);
                normalMatrix.postTranslate(width - bitmap.getWidth() / 2 - RED_ICON_PADDING / 2, RED_ICON_PADDING / 2);
            } else {
                normalMatrix.postTranslate(firstInitWidth - bitmap.getWidth() - RED_ICON_PADDING, RED_ICON_PADDING);
            }
            canvas.drawBitmap(bitmap, normalMatrix, paint);
            // postScale and postTranslate add to what the matrix already holds, so it is reset for
            // the next draw.
            normalMatrix.reset();
        }
    }
}
