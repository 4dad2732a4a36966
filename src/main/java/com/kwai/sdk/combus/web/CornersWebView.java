/*
 * Draws a WebView whose chosen corners are rounded by erasing pixels outside a rounded rectangle
 * after normal drawing. Four corner flags and one radius feed a shared radii array that every
 * setter rebuilds, and onDraw uses it with the size cached in onMeasure. canGoBack also refuses to
 * go back to a single earlier history entry whose URL has no host.
 */
package com.kwai.sdk.combus.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

public class CornersWebView extends WebView {

    private boolean rightBottomCorner;
    private boolean leftBottomCorner;
    private boolean rightTopCorner;
    private boolean leftTopCorner;

    private int measuredWidth, measuredHeight;
    /**
     * Holds x and y radii per corner in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private final float[] cornerRadii = new float[]{
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
    };
    private int radius = 0;

    private int scrollX;
    private int scrollY = 0;

    public CornersWebView(Context context) {
        super(context);
    }

    /**
     * E.g. radius 20 with only leftTop and rightBottom set gives {20,20,0,0,20,20,0,0}; setters
     * may be called in any order since each rebuilds the whole array.
     */
    private void updateCornerRadii() {
        if (this.leftTopCorner) {
            this.cornerRadii[0] = this.radius;
            this.cornerRadii[1] = this.radius;
        } else {
            this.cornerRadii[0] = 0f;
            this.cornerRadii[1] = 0f;
        }

        if (this.rightTopCorner) {
            this.cornerRadii[2] = this.radius;
            this.cornerRadii[3] = this.radius;
        } else {
            this.cornerRadii[2] = 0f;
            this.cornerRadii[3] = 0f;
        }

        if (this.rightBottomCorner) {
            this.cornerRadii[4] = this.radius;
            this.cornerRadii[5] = this.radius;
        } else {
            this.cornerRadii[4] = 0f;
            this.cornerRadii[5] = 0f;
        }

        if (this.leftBottomCorner) {
            this.cornerRadii[6] = this.radius;
            this.cornerRadii[7] = this.radius;
        } else {
            this.cornerRadii[6] = 0f;
            this.cornerRadii[7] = 0f;
        }
    }

    private Paint createClearPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // CLEAR mode erases whatever the path covers, leaving those pixels transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so onDraw can size the clipping rectangle without remeasuring.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void setRightBottomCorner(boolean rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
        updateCornerRadii();
    }

    public void setLeftBottomCorner(boolean leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
        updateCornerRadii();
    }

    public void setRightTopCorner(boolean rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
        updateCornerRadii();
    }

    public void setLeftTopCorner(boolean leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
        updateCornerRadii();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateCornerRadii();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.leftTopCorner
                && !this.rightTopCorner
                && !this.leftBottomCorner
                && !this.rightBottomCorner) {
            return;
        }
        // With no radius every corner would be square, so no erasing is needed.
        if (radius == 0) {
            return;
        }
        // The WebView's canvas is translated by its scroll offset, so the rectangle is shifted by
        // the same amounts to stay on the visible area.
        this.scrollX = getScrollX();
        this.scrollY = getScrollY();
        Path path = new Path();
        // Inverse fill covers everything outside the rounded rectangle, so only the corner areas
        // get cleared.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        path.addRoundRect(new RectF(scrollX, scrollY, scrollX + measuredWidth, scrollY + measuredHeight), cornerRadii, Path.Direction.CW);
        canvas.drawPath(path, createClearPaint());
    }

    // No back navigation when the only earlier entry has no usable host
    @Override
    public boolean canGoBack() {
        WebBackForwardList bfList = copyBackForwardList();
        // E.g. history [about:blank, page] at index 1 returns false since the first entry has no
        // host; deeper indexes always defer to the WebView.
        if (bfList.getCurrentIndex() == 1) {
            WebHistoryItem item = bfList.getItemAtIndex(0);
            if (item == null || TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(Uri.parse(item.getUrl()).getHost())) {
                return false;
            }
        }
        return super.canGoBack();
    }
}
