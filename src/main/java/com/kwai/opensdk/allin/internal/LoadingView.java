/*
 * Draws a spinning arc on a rounded translucent square and shows it as an overlay over an
 * Activity. Each instance builds its own FrameLayout wrapper, which holds the view as a centred
 * 60dp square. show() posts attaching that wrapper through ViewManager to the UI thread, and
 * removeSelf() posts the reverse. A tap on the wrapper dismisses the overlay if cancel-on-touch
 * was requested or if more than 20 seconds have passed since construction.
 */
package com.kwai.opensdk.allin.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.ViewManager;

public class LoadingView extends View {
    private int COLOR_CIRCLE = Color.WHITE;
    private int COLOR_BACKGROUND = Color.parseColor("#88000000");

    private Paint mPaint;           //画需要动的弧线的笔
    private Paint mBackPaint;       //背景矩形笔
    private RectF mRectF;           //背景矩形
    private RectF mCircleRectF;          //动的弧线父矩形
    private int mWidth;
    private int mHeight;
    private float maxAngle = 0;       //角度
    private float mArcWidth;        //画笔宽度

    private FrameLayout frameLayout;
    private boolean canceledOnTouchOutside;
    private long showTime;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * The colours are assigned before initAttrs so that the background paint picks up backColor.
     * circleColor reaches the arc paint only later, in onSizeChanged.
     */
    public LoadingView(Context context, int circleColor, int backColor) {
        super(context);
        this.COLOR_CIRCLE = circleColor;
        this.COLOR_BACKGROUND = backColor;
        initAttrs(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Rounded to the nearest pixel: at density 1.5, 3dp gives (int)(4.5 + 0.5) = 5px.
        mArcWidth = dip2px(context, 3);

        mPaint = new Paint();
        mBackPaint = new Paint();
        mBackPaint.setColor(COLOR_BACKGROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mArcWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtil.dip2px(context, 60), ViewUtil.dip2px(context, 60));
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;

        frameLayout.addView(this, layoutParams);

        // The 20-second dismissal window counts from here, so it starts at construction, before
        // the view is attached.
        showTime = System.currentTimeMillis();
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * show ProgressDialog
     */
    public static LoadingView show(final Activity activity, final boolean canCanceledOnTouchOutside) {
        // The view is built on the calling thread, while attaching happens later on the UI thread,
        // so it may not be on screen yet when this returns.
        final LoadingView view = new LoadingView(activity);
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                view.setCanceledOnTouchOutside(canCanceledOnTouchOutside);
                view.addToViewGroup(activity);
            }
        });
        return view;
    }

    /**
     * add ProgressDialog to activity viewgroup
     */
    private void addToViewGroup(Activity activity) {
        if (activity != null) {
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 20 * 1000 is in milliseconds; until it elapses, a tap dismisses only when
                    // canceledOnTouchOutside is true.
                    if (canceledOnTouchOutside || (System.currentTimeMillis() - showTime) > 20 * 1000) {
                        removeSelf();
                    }
                }
            });
            ViewManager.getInstance().attachActivity(activity, frameLayout);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight();
        mRectF = new RectF(0, 0, mWidth, mHeight);
        // The arc box is inset by four stroke widths on each side; with a 90px view and a 5px
        // stroke, it spans 20 to 70 on both axes.
        mCircleRectF = new RectF(mArcWidth * 4, mArcWidth * 4, mWidth - 4 * mArcWidth, mHeight - 4 * mArcWidth);
        mPaint.setColor(COLOR_CIRCLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 画背景矩形
         */
        canvas.drawRoundRect(mRectF, 10, 10, mBackPaint);
        /**
         * 画动的弧线
         */
        canvas.save();
        // The save/restore pair keeps this rotation from affecting later drawing. The turn is
        // maxAngle / 360 degrees, so it is at most about 2 degrees.
        canvas.rotate(maxAngle / 360, mWidth / 2, mHeight / 2);
        // Both the start angle and the sweep follow maxAngle: at 90, the arc starts at 90 degrees
        // and sweeps 270, and past 360 the sweep turns negative.
        canvas.drawArc(mCircleRectF, 0 + maxAngle, 360 - maxAngle, false, mPaint);
        canvas.restore();
        // maxAngle steps through 0, 10, ..., 730; after the frame drawn at 730, it resets to 0 and
        // is then raised to 10.
        if (maxAngle > 720) {
            maxAngle = 0;
        }
        maxAngle = maxAngle + 10;
        // Each draw schedules the next frame 30 ms later, so the spinner keeps animating while the
        // view stays drawn.
        postInvalidateDelayed(30);
    }

    /**
     * 点击空白处是否dismiss掉
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * remove ProgressDialog from activity viewgroup
     */
    public void removeSelf() {
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                frameLayout.removeView(LoadingView.this);
                ViewManager.getInstance().detachedActivity(null, frameLayout);
                frameLayout.setVisibility(View.GONE);
            }
        });
    }
}
