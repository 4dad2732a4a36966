/*
 * Paints a mask over the whole view with an oval hole where the head should go, then strokes that
 * oval. On each draw the oval is recomputed from the display metrics through getHeadRect when the
 * context is an Activity; otherwise it spans the whole view. A border rect set from outside
 * affects only the optional info outline and what getBorderRect returns, never the oval.
 */
package com.webank.facelight.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The face frame: covers the screen with the mask colour except an oval head frame, drawn with a
 * border in the border colour. When showInfo is on, the face rect reported by detection is outlined too.
 */
public class HeadBorderView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF borderRect;
    private boolean showInfo;

    public HeadBorderView(Context context) {
        this(context, null);
    }

    public HeadBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(Color.WHITE);
        infoPaint.setStyle(Paint.Style.STROKE);
        infoPaint.setColor(Color.GREEN);
    }

    /**
     * The head frame on the screen: 70% of the screen width, 1.25 times as high, centred horizontally
     * with its top at a fifth of the screen height.
     */
    public static Rect getHeadRect(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For a 1080×1920 screen: width 756, height 945, left 162, top 384, giving the rect
        // 162,384 to 918,1329.
        int width = (int) (dm.widthPixels * 0.7f);
        int height = (int) (width * 1.25f);
        int left = (dm.widthPixels - width) / 2;
        int top = dm.heightPixels / 5;
        return new Rect(left, top, left + width, top + height);
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
        invalidate();
    }

    /**
     * Same as setBorderColor: the first colour and later ones share one paint.
     */
    public void setInitBorderColor(int color) {
        setBorderColor(color);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderRect(RectF rect) {
        borderRect = rect;
        invalidate();
    }

    /**
     * With no rect set, falls back to the head frame when hosted by an Activity, otherwise to the
     * whole view. Each fallback call returns a new RectF.
     */
    public RectF getBorderRect() {
        if (borderRect == null) {
            Context c = getContext();
            if (c instanceof Activity) {
                return new RectF(getHeadRect((Activity) c));
            }
            return new RectF(0, 0, getWidth(), getHeight());
        }
        return borderRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getHeadRect gives screen pixels, and they are used here as view coordinates. The oval
        // therefore matches the screen position only when this view starts at the screen's top
        // left.
        RectF head = getContext() instanceof Activity ? new RectF(getHeadRect((Activity) getContext()))
                : new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        // Even-odd fill leaves unpainted the area covered by both the full rect and the oval,
        // which cuts the hole in the mask.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addOval(head, Path.Direction.CW);
        canvas.drawPath(path, maskPaint);
        canvas.drawOval(head, borderPaint);
        // The outline needs both showInfo and a rect set through setBorderRect.
        if (showInfo && borderRect != null) {
            canvas.drawRect(borderRect, infoPaint);
        }
    }
}
