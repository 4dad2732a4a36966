/*
 * Draws a spinning arc on a rounded dark square and manages showing and hiding it as an overlay.
 * Each constructor wraps the view in its own centered 60dp FrameLayout, and show() hands that
 * container to ViewManager for the given Activity. onSizeChanged must run before onDraw, because
 * it builds both drawing rectangles and sets the arc color; onDraw then advances the angle and
 * schedules its own next frame.
 */
package com.kwai.sdk.combus.view;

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

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ViewUtil;

public class LoadingView extends View {

    private int COLOR_CIRCLE = 0xffffffff;          //圆的颜色
    private int COLOR_BACKGROUND = Color.parseColor("#88000000");       //背景颜色
    private float mArcWidth;        //圆弧的宽度
    private RectF mRectF;           //圆角矩形
    private RectF mCircleRectF;   //扇形矩形
    /**
     * Degrees the arc start has moved; onDraw steps it by 10 and wraps it back to 10 once it
     * passes 720.
     */
    private float maxAngle = 0;     //当前旋转的角度
    private Paint mPaint;               //画圆弧的画笔
    private Paint mBackPaint;              //画背景的Paint
    private int mWidth;         //当前View的宽
    private int mHeight;        //当前View的高

    /**
     * Container built in initAttrs with this view as its only child; it, not the view, is what
     * gets attached to and detached from the activity.
     */
    private FrameLayout frameLayout;
    private boolean canceledOnTouchOutside;
    /**
     * Construction time in epoch milliseconds, used by the click handler to allow dismissal after
     * 20 seconds.
     */
    private long showTime;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    /**
     * Colors are assigned before initAttrs so the background paint picks up backColor; circleColor
     * reaches the arc paint later, in onSizeChanged.
     */
    public LoadingView(Context context,int circleColor,int backColor) {
        super(context);
        COLOR_CIRCLE = circleColor;
        COLOR_BACKGROUND = backColor;
        initAttrs(context,null);
    }

    //初始化画笔和外层容器
    private void initAttrs(Context context, AttributeSet attrs) {
        mArcWidth = dip2px(context,3);
        mPaint = new Paint();

        mBackPaint = new Paint();
        mBackPaint.setColor(COLOR_BACKGROUND);

        //去锯齿
        mPaint.setAntiAlias(true);
        //设置空心
        mPaint.setStyle(Paint.Style.STROKE);
        //弧的宽度
        mPaint.setStrokeWidth(mArcWidth);
        //圆头
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtil.dp2px(60), ViewUtil.dp2px(60));
        params.gravity = Gravity.CENTER;
        frameLayout.addView(this,params);
        showTime = System.currentTimeMillis();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.75 gives 8.25
        // + 0.5 = 8.75, so 8px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static LoadingView show(Activity context,boolean canCanceledOnTouchOutside){
        LoadingView kwaiLoadingView = new LoadingView(context);
        kwaiLoadingView.setCanceledOnTouchOutside(canCanceledOnTouchOutside);
        kwaiLoadingView.addToViewGroup(context);
        return kwaiLoadingView;
    }

    private void addToViewGroup(Activity context) {
        // Only a non-null activity gets the click listener and the attach; with null the spinner
        // is built but not attached.
        if (context!=null){
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 允许点击外部取消，或已显示超过20秒时，点击可移除
                    if (canceledOnTouchOutside || System.currentTimeMillis()-showTime>20000){
                        removeSelf();
                    }
                }
            });
            ViewManager.getInstance().attachActivity(context, frameLayout);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取View的宽
        mWidth = getWidth();
        //获取View的高
        mHeight = getHeight();

        mRectF = new RectF(0, 0, mWidth,mHeight);

        // Inset by four stroke widths per side, 12dp with the 3dp stroke, so the round-capped arc
        // sits inside the background square.
        mCircleRectF = new RectF(mArcWidth*4, mArcWidth*4, mWidth-mArcWidth*4, mHeight-mArcWidth*4);

        mPaint.setColor(COLOR_CIRCLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRectF, 10,10,mBackPaint);
        //画扇形内容
        canvas.save();
        // The canvas turns by only maxAngle/360 degrees, e.g. 2 degrees at 720, and is restored
        // after the arc so later drawing is unrotated.
        canvas.rotate(maxAngle/360f, mWidth/2, mHeight/2);
        // The arc starts at maxAngle and sweeps 360 - maxAngle, so at 90 it covers 270 degrees;
        // past 360 the sweep value turns negative.
        canvas.drawArc(mCircleRectF, maxAngle, 360-maxAngle, false, mPaint);
        canvas.restore();
        if (maxAngle>720){
            maxAngle = 0;
        }
        // Advancing here and posting a redraw 30 ms later keeps the animation running at 10
        // degrees per frame while the view is drawn.
        maxAngle += 10;
        //刷新View
        postInvalidateDelayed(30);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void removeSelf() {
        Logger.verbose("loading,","remove loading");
        // Removal is posted to the main thread, so removeSelf can be called from any thread.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                frameLayout.removeView(LoadingView.this);
                ViewManager.getInstance().detachedActivity(null, frameLayout);
                frameLayout.setVisibility(GONE);
            }
        });

    }

}
