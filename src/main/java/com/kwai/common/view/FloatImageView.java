/*
 * Image view that can draw a badge bitmap near its top-right corner. showRedIcon loads the badge
 * and paint on first use, and hideRedIcon only clears the flag; both trigger a redraw. onLayout
 * records the current width and the first nonzero width. onDraw compares the two to draw the badge
 * at full size or at half scale.
 */
package com.kwai.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.KwaiAPIFactory;

/**
 * 悬浮窗图标，可在右上角显示红点标识
 */

public class FloatImageView extends ImageView {

    /**
     * Badge padding of 2 dp, in pixels, computed once from the application context when the class
     * loads.
     */
    private static final int RED_ICON_PADDING = ViewUtil.dip2px(KwaiAPIFactory.getContext(), 2);
    private boolean showRedIcon = false;
    private Bitmap bitmap = null;
    private int width;
    private int firstInitWidth;
    private Paint paint = null;
    private Matrix normalMatrix = new Matrix();

    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showRedIcon() {
        showRedIcon = true;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), ResourceManager.findDrawableByName(getContext(), "kwai_sdk_person_red"));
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        if (firstInitWidth == 0) {
            firstInitWidth = right - left;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedIcon) {
            // A width that differs from the first layout halves both the badge and its padding;
            // width 50, badge 20 and padding 4 give x = 50 - 10 - 2 = 38 and y = 2.
            if (firstInitWidth != width) {
                normalMatrix.postScale(0.5f, 0.5f);
                normalMatrix.postTranslate(width - bitmap.getWidth() / 2 - RED_ICON_PADDING / 2, RED_ICON_PADDING / 2);
            } else {
                normalMatrix.postTranslate(firstInitWidth - bitmap.getWidth() - RED_ICON_PADDING, RED_ICON_PADDING);
            }
            canvas.drawBitmap(bitmap, normalMatrix, paint);
            // Without a reset, post-transforms would pile up across frames.
            normalMatrix.reset();
        }
    }

}
