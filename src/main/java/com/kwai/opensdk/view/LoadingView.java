/*
 * Draws a loading spinner: a rounded translucent square with a rotating arc that redraws itself
 * every 30 ms. Each instance wraps itself in its own FrameLayout when constructed. show adds that
 * wrapper, full screen, to the activity's decor view, so it covers and intercepts taps on the
 * content below. Taps dismiss it only if cancelling on outside touch is allowed or 20 seconds have
 * passed since construction. removeSelf detaches it.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ThreadUtil;

public class LoadingView extends View {

    private int COLOR_CIRCLE = Color.WHITE;
    private int COLOR_BACKGROUND = Color.parseColor("#88000000");

    private float mArcWidth;//圆弧的宽度
    private Paint mPaint;
    private Paint mBackPaint;
    private RectF mRectF;//外部矩形
    private RectF mCircleRectF;//弧形的矩形区域
    private int mWidth;//控件宽
    private int mHeight;//控件高
    private float maxAngle = 0;
    private boolean canceledOnTouchOutside;
    private FrameLayout frameLayout;
    private long showTime;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Lets the caller pick the arc and background colours; the other constructors keep white on
     * the default background.
     */
    public LoadingView(Context context, int color_circle, int color_bg) {
        super(context);
        this.COLOR_CIRCLE = color_circle;
        this.COLOR_BACKGROUND = color_bg;
        initAttrs(context, null);
    }

    /**
     * Every constructor ends here, so every instance owns a wrapper FrameLayout and a start time.
     * The spinner is 60 dp square and centred in the wrapper.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        //提供一个宽度作为旋转圆弧的宽度
        mArcWidth = dip2px(context, 3);
        mPaint = new Paint();
        mBackPaint = new Paint();
        mBackPaint.setColor(COLOR_BACKGROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mArcWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DataUtil.dip2px(context, 60), DataUtil.dip2px(context, 60));
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(this, layoutParams);
        // Measured from construction, not from when the wrapper is attached, so the 20-second
        // limit starts when the view is created.
        showTime = System.currentTimeMillis();
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 3 dp gives 3 * 2.75 + 0.5 = 8.75, truncated to
     * 8.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Attaching is handed to ThreadUtil.executeUI, so the returned view may not be on screen yet.
     */
    public static LoadingView show(final Activity activity, final boolean canCanceledOnTouchOutside) {
        final LoadingView view = new LoadingView(activity);
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                view.setCanceledOnTouchOutside(canCanceledOnTouchOutside);
                view.addToViewGroup((ViewGroup) activity.getWindow().getDecorView());
            }
        });
        return view;
    }

    private void addToViewGroup(ViewGroup decor) {
        if (decor != null) {
            // The listener sits on the full-screen wrapper, so taps anywhere on the activity land
            // here instead of on the content below.
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 不允许点击取消时，超过20秒后仍可点击关闭
                    if (!canceledOnTouchOutside && System.currentTimeMillis() - showTime <= 20 * 1000) {
                        return;
                    }
                    removeSelf();
                }
            });
            decor.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight();
        //建立外部矩形
        mRectF = new RectF(0, 0, mWidth, mHeight);
        //建立内切圆弧形
        mCircleRectF = new RectF(mArcWidth * 4, mArcWidth * 4,
                mWidth - mArcWidth * 4,
                mHeight - mArcWidth * 4);
        //设置弧形的颜色
        mPaint.setColor(COLOR_CIRCLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRectF, 10, 10, mBackPaint);
        //画旋转的弧形
        canvas.save();
        // Rotates about the view's centre.
        canvas.rotate(maxAngle / 360, mWidth / 2, mHeight / 2);
        canvas.drawArc(mCircleRectF, maxAngle, 360 - maxAngle, false, mPaint);
        canvas.restore();
        //叠加
        if (maxAngle > 720) {
            maxAngle = 0;
        }
        maxAngle = maxAngle + 10;
        //延迟30毫秒再重新绘制View
        postInvalidateDelayed(30);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Removes the spinner from its wrapper and then the wrapper from the decor view. A wrapper
     * with no parent is hidden instead.
     */
    public void removeSelf() {
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                frameLayout.removeView(LoadingView.this);
                if (frameLayout.getParent() != null) {
                    ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                } else {
                    frameLayout.setVisibility(GONE);
                }
            }
        });
    }
}
