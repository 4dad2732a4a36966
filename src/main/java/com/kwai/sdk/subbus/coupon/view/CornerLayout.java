/*
 * Clips this FrameLayout's drawn content at each of its four corners. The children first draw into
 * an offscreen layer, then a paint in DST_OUT mode erases a shape at every corner whose radius is
 * non-zero. A positive radius erases the area outside a quarter circle, giving a rounded corner. A
 * negative radius erases a whole circle of that size centred on the edge, giving a round notch
 * that can be outlined with a stroked arc. The setters only store values that dispatchDraw reads
 * on its next pass; the outline flags and linePaint are set together only in setRoundPaintColor,
 * so linePaint is never used while null.
 */
package com.kwai.sdk.subbus.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kwai.sdk.combus.util.ViewUtil;

/**
 * 优惠券左右圆角
 */
public class CornerLayout extends FrameLayout {

    /**
     * Corner radius in pixels. Above zero rounds the corner, below zero cuts a notch of radius
     * |value|, and zero leaves the corner untouched; the other three radius fields follow the same
     * sign rule.
     */
    private float topLeftRadius;
    /**
     * Offset of the notch centre along the top edge, measured from the left side; it is read only
     * when the matching radius is negative.
     */
    private float topLeftPadding;
    private float bottomLeftRadius;
    private float bottomLeftPadding;
    private float topRightRadius;
    private float topRightPadding;
    private float bottomRightRadius;
    /**
     * Unlike the other offsets, this one moves the bottom-right notch centre in from both the
     * right edge and the bottom edge.
     */
    private float bottomRightPadding;
    /**
     * Whether a stroked arc is drawn along the top-left notch; it is read only when topLeftRadius
     * is negative.
     */
    private boolean drawTopLeftLine;
    private boolean drawBottomLeftLine;
    private boolean drawTopRightLine;
    private boolean drawBottomRightLine;

    private Paint roundPaint;
    private Paint imagePaint;
    private Paint linePaint;

    public CornerLayout(Context context) {
        this(context, null);
    }

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the layer's pixels only where this paint does not draw, so every shape
        // drawn with it becomes transparent; white matters only for its opaque alpha.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        // With no transfer mode, the saved layer is composited back normally on restore.
        imagePaint.setXfermode(null);
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // For radius 10 the path runs (0,10) to (0,0) to (10,0), then the arc in the 0..20 box
            // goes counter-clockwise from its top point back to (0,10), enclosing only the sliver
            // outside the quarter circle.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF arcRectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(arcRectF, -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        } else if (topLeftRadius < 0){
            Path path = new Path();
            // The circle is centred on the top edge, so only its lower half overlaps the content
            // and a semicircle is erased; with padding 0 it becomes a quarter-circle bite at the
            // corner.
            path.addCircle(topLeftPadding, 0, Math.abs(topLeftRadius), Path.Direction.CW);
            path.close();
            canvas.drawPath(path,roundPaint);
            if(drawTopLeftLine){
                Path path1 = new Path();
                // The box matches the notch circle, and sweeping from 0° to 90° strokes its
                // lower-right quarter, from the top edge down to the bottom of the notch.
                RectF arcRectF1 = new RectF(topLeftPadding-Math.abs(topLeftRadius), -Math.abs(topLeftRadius), topLeftPadding+Math.abs(topLeftRadius), Math.abs(topLeftRadius));
                path1.arcTo(arcRectF1, 0, 90.0f);
                canvas.drawPath(path1,linePaint);
            }
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        int height = getHeight();
        if (bottomLeftRadius > 0f) {
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The box spans the last 2r pixels of the height; sweeping 90° from 90° runs from its
            // bottom point to its left point, closing the sliver outside the rounded corner.
            RectF arcRectF = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            path.arcTo(arcRectF, 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        } else if (bottomLeftRadius < 0){
            Path path1 = new Path();
            path1.addCircle(bottomLeftPadding, height, Math.abs(bottomLeftRadius), Path.Direction.CW);
            path1.close();
            canvas.drawPath(path1,roundPaint);
            if(drawBottomLeftLine){
                Path path2 = new Path();
                // Sweeping 90° from -90° outlines the notch's upper-right quarter, from its top
                // point down to the bottom edge.
                RectF arcRectF2 = new RectF(bottomLeftPadding-Math.abs(bottomLeftRadius), height - Math.abs(bottomLeftRadius), bottomLeftPadding+Math.abs(bottomLeftRadius), height + Math.abs(bottomLeftRadius));
                path2.arcTo(arcRectF2, -90, 90);
                canvas.drawPath(path2, linePaint);
            }
        }
    }

    private void drawTopRight(Canvas canvas) {
        int width = getWidth();
        if (topRightRadius > 0) {
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            RectF arcRectF = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            // Starting at 0°, the box's right point, and sweeping -90° reaches its top point, so
            // the arc closes the sliver at the top-right corner.
            path.arcTo(arcRectF, 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        } else if (topRightRadius < 0){
            Path path1 = new Path();
            // The notch centre sits topRightPadding in from the right edge, on the top edge.
            path1.addCircle(width - topRightPadding, 0, Math.abs(topRightRadius), Path.Direction.CW);
            path1.close();
            canvas.drawPath(path1,roundPaint);
            if(drawTopRightLine){
                Path path2 = new Path();
                RectF arcRectF2 = new RectF(getWidth() - topRightPadding - Math.abs(topRightRadius), -Math.abs(topRightRadius), getWidth() - topRightPadding + Math.abs(topRightRadius), Math.abs(topRightRadius));
                // Sweeping from 90° to 180° outlines the notch's lower-left quarter.
                path2.arcTo(arcRectF2, 90, 90);
                canvas.drawPath(path2,linePaint);
            }
        }
    }

    private void drawBottomRight(Canvas canvas) {
        int height = getHeight();
        if (bottomRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            RectF arcRectF = new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height);
            path.arcTo(arcRectF, 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        } else if (bottomRightRadius < 0){
            Path path1 = new Path();
            // This centre is shifted by bottomRightPadding on both axes, so it lands exactly on
            // the bottom-right corner only when that padding is 0.
            path1.addCircle(getWidth() - bottomRightPadding, height - bottomRightPadding, Math.abs(bottomRightRadius), Path.Direction.CW);
            path1.close();
            canvas.drawPath(path1, roundPaint);
            if(drawBottomRightLine){
                Path path2 = new Path();
                RectF arcRectF2 = new RectF(getWidth() - bottomRightPadding - Math.abs(bottomRightRadius), height - bottomRightPadding - Math.abs(bottomRightRadius), getWidth() - bottomRightPadding + Math.abs(bottomRightRadius), height - bottomRightPadding + Math.abs(bottomRightRadius));
                // Sweeping from 180° to 270° outlines the notch's upper-left quarter.
                path2.arcTo(arcRectF2, 180, 90);
                canvas.drawPath(path2,linePaint);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer means DST_OUT erases only this view's own pixels; drawn straight
        // onto the canvas, it would also clear whatever lies beneath. The layer covers the whole
        // canvas size, not just the view bounds.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners are erased after the children draw, so child content is clipped too; restore
        // then composites the cut-out layer.
        drawTopLeft(canvas);
        drawBottomLeft(canvas);
        drawTopRight(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    /**
     * Values are stored as pixels, and each sign picks a rounded corner or a notch; this method
     * does not request a redraw, so the change shows on the next draw pass.
     */
    public void setRadius(int topLeft,int bottomLeft,int topRight,int bottomRight){
        topLeftRadius = topLeft;
        bottomLeftRadius = bottomLeft;
        topRightRadius = topRight;
        bottomRightRadius = bottomRight;
    }

    /**
     * Notch-centre offsets in pixels; they have no effect on corners whose radius is positive.
     */
    public void setRadiusPadding(int topLeft,int bottomLeft,int topRight,int bottomRight){
        topLeftPadding = topLeft;
        bottomLeftPadding = bottomLeft;
        topRightPadding = topRight;
        bottomRightPadding = bottomRight;
    }

    public void setRoundPaintColor(boolean topLeftLine,boolean bottomLeftLine,boolean topRightLine,boolean bottomRightLine,int color){
        // An existing paint is reset, so earlier settings are dropped before the new colour and
        // style apply.
        if (linePaint == null) {
            linePaint = new Paint();
        } else {
            linePaint.reset();
        }
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        // The outline thickness comes from ViewUtil.dp2px(0.1f), so it depends on that conversion.
        linePaint.setStrokeWidth(ViewUtil.dp2px(0.1f));
        drawTopLeftLine = topLeftLine;
        drawBottomLeftLine = bottomLeftLine;
        drawTopRightLine = topRightLine;
        drawBottomRightLine = bottomRightLine;
    }

}
