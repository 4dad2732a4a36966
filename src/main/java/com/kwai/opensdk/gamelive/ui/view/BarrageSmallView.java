/*
 * Shows the latest barrage as a draggable one-line strip: a marquee text with an icon beside it.
 * The strip fades to 30% alpha after 10 s without activity, and a tap asks LiveUIController to
 * show the normal view. ACTION_DOWN in onTouchEvent records the screen size, the status-bar height
 * and the start offsets. ACTION_MOVE then passes deltas to changeLocation, which clamps the
 * position and applies it to the host window, the FrameLayout margins or WindowManager parameters.
 * Horizontal positions (mLastEnd, mViewX) are measured from the right edge, so a rightward drag
 * reduces them.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.ViewManager;
import com.kwai.common.view.WindowRootFrameLayout;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.IBarrage;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.gamelive.ui.util.WindowHelper;

import java.util.List;

public class BarrageSmallView extends LinearLayout implements IBarrage {

    private static final int colorGiftName = Color.parseColor("#AADAFF");
    private static final int colorGiftConten = Color.parseColor("#85EAC1");
    private static int backgroundColor = Color.argb(204, 0, 0, 0);
    private LineText mText;
    private int mWidth;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fades from full opacity to 0.3; it is started only through traAnim.
     */
    private ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
    /**
     * Runs a 2-second fade; hideDelay posts it and show removes it.
     */
    private Runnable traAnim = new Runnable() {
        @Override
        public void run() {
            anim.setDuration(2000);
            anim.start();
        }
    };
    private int mStartX;
    private int mStartY;
    private int mLastX;
    private int mLastY;
    private int mViewX;
    private int mViewY;
    private boolean mIsTouch;
    private Barrage mCurrent;
    /**
     * Offset between where getLocationOnScreen puts the view and what its WindowManager parameters
     * say; it is subtracted from raw touch coordinates so drag deltas match window coordinates.
     */
    private int mLocationDiffY;
    private int mLocationDiffX;
    /**
     * Refreshed on attach, on every layout and on every ACTION_DOWN.
     */
    private int mScreenWidth, mScreenHeight;
    /**
     * Status-bar height, read on ACTION_DOWN; changeLocation never lets the top go above it.
     */
    private int mTop;
    private boolean mIsLandscape;
    private boolean mIsFullScreen;

    public BarrageSmallView(Context context) {
        super(context);
        initBarrage();
    }

    public BarrageSmallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBarrage();
    }

    public BarrageSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBarrage();
    }

    /**
     * Top and right margin used in FrameLayout or host-window mode; changeLocation treats a top of
     * 0 or a negative end as unset and applies defaults of 48dp and 30.5dp.
     */
    private int mLastTop;
    private int mLastEnd;
    private Rect mRect = new Rect();

    private void initBarrage() {
        // Fixed 240dp width, used to clamp the WindowManager position instead of the measured
        // width.
        mWidth = ViewUtil.dip2px(GameLive.getInstance().getContext(), 240);
        this.setOrientation(HORIZONTAL);

        ImageView icon = new ImageView(getContext());
        int length = ViewUtil.dip2px(getContext(), 30);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(length, length);
        // Reporting focus always lets the marquee scroll without the view holding real focus.
        mText = new LineText(getContext()) {
            @Override
            public boolean isFocused() {
                return true;
            }
        };
        mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mText.setMarqueeRepeatLimit(1);
        // Width 0 with weight 1 gives the text all the space left after the 30dp icon; -1 is
        // MATCH_PARENT height.
        lParams = new LinearLayout.LayoutParams(0, -1);
        lParams.weight = 1;
        mText.setSingleLine();
        mText.setTextSize(14);
        int padding = ViewUtil.dip2px(getContext(), 12);
        mText.setPadding(padding, 0, padding, 0);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        addView(mText, lParams);

        icon.setImageResource(ResUtil.getDrawable(getContext(), "livesdk_zoom_out"));
        lParams = new LinearLayout.LayoutParams(length, length);
        addView(icon, lParams);


        // Restores the last barrage from DataManager so a new strip is not blank; addBarrage also
        // starts the fade timer.
        if (mCurrent == null) {
            mCurrent = DataManager.getInstance().getLastBarrager();
            if (mCurrent != null) {
                addBarrage(mCurrent);
            }
        }
        setBackgroundResource(ResUtil.getDrawable(GameLive.getInstance().getContext(), "bg_black_5dp"));
        // Reached through performClick when onTouchEvent sees a short tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveUIController.getController().showNormal();
            }
        });
    }


    /**
     * Only adjusts the stored fields; the next changeLocation applies them. The limit is the
     * larger of the parent and display size, but a clamp uses the parent size. Example: parent
     * height 1080, view height 90, mLastTop 1050 gives 1140 > 1080, so mLastTop becomes 990.
     */
    private void updatePositionOnOrientation() {
        if (Build.VERSION.SDK_INT >= 17 && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                int screenHeight = Math.max(parent.getHeight(), this.getDisplay().getHeight());
                if ((mLastTop + this.getHeight()) > screenHeight) {
                    mLastTop = parent.getHeight() - this.getHeight();
                }
                int screenWidth = Math.max(parent.getWidth(), this.getDisplay().getWidth());
                if ((mLastEnd + this.getWidth()) > screenWidth) {
                    mLastEnd = parent.getWidth() - this.getWidth();
                }
            }
        }
    }


    /**
     * Does nothing while a finger is down, so the strip stays opaque during a drag. Otherwise it
     * cancels any pending or running fade and restarts the 10 s countdown.
     */
    private void hideDelay() {
        if (mIsTouch) {
            return;
        }
        mHandler.removeCallbacks(traAnim);
        if (anim.isRunning()) {
            anim.cancel();
        }
        mHandler.postDelayed(traAnim, 10000);
    }

    /**
     * Cancels the timer and fade and restores full opacity without scheduling a new fade.
     */
    private void show() {
        mHandler.removeCallbacks(traAnim);
        anim.cancel();
        setAlpha(1f);
    }

    private void changeLocation(int diffX, int diffY) {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            if (mLastEnd < 0) {
                mLastEnd = ViewUtil.dip2px(getContext(), 30.5f);
            }
            if (mLastTop == 0) {
                mLastTop = ViewUtil.dip2px(getContext(), 48);
            }
            if (mLastTop + this.getHeight() > mScreenHeight) {
                mLastTop = mScreenHeight - this.getHeight();
            }
            // Example: mTop 60, mLastTop 100 and diffY -50 give top 50, which is at most 60, so
            // mLastTop becomes 60. mLastEnd 40 and diffX 20 give right 20.
            int top = mLastTop + diffY;
            int right = mLastEnd - diffX;
            if (top <= mTop) {
                mLastTop = mTop;
            } else if (top > mScreenHeight - this.getHeight()) {
                mLastTop = mScreenHeight - this.getHeight();
            } else {
                mLastTop = top;
            }

            if (right <= 0) {
                mLastEnd = 0;
            } else if (right > mScreenWidth - this.getWidth()) {
                mLastEnd = mScreenWidth - this.getWidth();
            } else {
                mLastEnd = right;
            }
            // Inside a WindowRootFrameLayout the host window itself moves; otherwise the top and
            // right margins move the view within its FrameLayout.
            if (getParent() instanceof WindowRootFrameLayout) {
                ViewManager.IWindow window = ((WindowRootFrameLayout) this.getParent()).getHostWindow();
                if (window != null) {
                    window.update(mLastEnd, mLastTop, -1, -1);
                }
            } else {
                ((FrameLayout.LayoutParams) lp).setMargins(0, mLastTop, mLastEnd, 0);
                this.setLayoutParams(lp);
            }
        } else {
            //修改 WindowManager.LayoutParams  参数，达到移动效果
            mViewX = mViewX - diffX;
            mViewY = mViewY + diffY;
            if (mViewX < 0) {
                mViewX = 0;
            } else if (mViewX > mScreenWidth - mWidth) {
                mViewX = mScreenWidth - mWidth;
            }
            if (mViewY < mTop && mIsFullScreen) {
                mViewY = mTop;
            }
            WindowHelper.getInstance().updateLocation(mViewX, mViewY, this);
        }
    }

    @Override
    public boolean isLandscape() {
        return mIsLandscape;
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    @Override
    public void addBarrages(List<Barrage> barrages) {

    }

    @Override
    public void close() {

    }

    @Override
    public void addBarrage(final Barrage barrage) {
        // Restarts the fade timer first; setAlpha then undoes any partial fade left by the cancel.
        hideDelay();
        setAlpha(1f);
        mCurrent = barrage;
        mText.update(barrage);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In a host window the display size is used; otherwise the visible window frame, which
        // leaves out system bars.
        if (Build.VERSION.SDK_INT >= 17 && getParent() instanceof WindowRootFrameLayout) {
            mScreenHeight = this.getDisplay().getHeight();
            mScreenWidth = this.getDisplay().getWidth();
        } else {
            this.getWindowVisibleDisplayFrame(mRect);
            mScreenHeight = mRect.height();
            mScreenWidth = mRect.width();
        }
        updatePositionOnOrientation();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePositionOnOrientation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change, hiding included, restores opacity and restarts the 10 s timer.
        show();
        hideDelay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mScreenHeight = ViewUtil.getScreenHeight(GameLive.getInstance().getContext());
        mScreenWidth = ViewUtil.getScreenWidth(GameLive.getInstance().getContext());
        mIsFullScreen = UiUtil.isFullScreen();
        // A zero delta just applies the default or clamped position for the new screen size.
        changeLocation(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean isConsumed = false;
        // Uses the previous offsets; ACTION_DOWN may recompute them and redo x and y.
        int y = (int) (event.getRawY() - mLocationDiffY);
        int x = (int) (event.getRawX() - mLocationDiffX);
        if (action == MotionEvent.ACTION_DOWN) {
            show();
            if (getParent() instanceof WindowRootFrameLayout && Build.VERSION.SDK_INT >= 17) {
                mScreenHeight = this.getDisplay().getHeight();
                mScreenWidth = this.getDisplay().getWidth();
            } else {
                this.getWindowVisibleDisplayFrame(mRect);
                mScreenHeight = mRect.height();
                mScreenWidth = mRect.width();
            }

            int[] xy = new int[2];
            this.getLocationOnScreen(xy);
            // Recomputed only when the view lies below screen y 0 and uses WindowManager
            // parameters. wlp.x counts from the right, so mScreenWidth - wlp.x - wlp.width is the
            // expected left edge.
            if (xy[1] > 0) {
                if (this.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) this.getLayoutParams();
                    //屏幕坐标与窗口参数不一致时，计算两者的偏移量
                    if (xy[1] != wlp.y) {
                        mLocationDiffY = xy[1] - wlp.y;
                        mLocationDiffX = xy[0] - (mScreenWidth - wlp.x - wlp.width);
                        y = (int) (event.getRawY() - mLocationDiffY);
                        x = (int) (event.getRawX() - mLocationDiffX);
                        xy[0] -= mLocationDiffX;
                        xy[1] -= mLocationDiffY;
                    }
                }
            }
            mIsFullScreen = UiUtil.isFullScreen();

            mTop = ViewUtil.getStatusBarHeight(GameLive.getInstance().getContext());
            mIsTouch = true;
            // Consuming DOWN makes the view receive the following MOVE and UP events.
            isConsumed = true;
            mLastX = mStartX = x;
            mLastY = mStartY = y;
            // Distance from the right edge, for example screen 1080, left 200 and mWidth 720 give
            // 160.
            mViewX = mScreenWidth - xy[0] - mWidth;
            mViewY = xy[1];
        } else if (MotionEvent.ACTION_MOVE == action) {
            int diffX = x - mLastX;
            int diffY = y - mLastY;
            mLastX = x;
            mLastY = y;
            changeLocation(diffX, diffY);
        } else if (MotionEvent.ACTION_UP == action) {
            // Movement above 5 px on either axis counts as a drag and is consumed; anything
            // smaller becomes a click.
            if (Math.abs(x - mStartX) > 5 || Math.abs(y - mStartY) > 5) {
                isConsumed = true;
            } else {
                isConsumed = false;
            }
            if (!isConsumed) {
                performClick();
            }
            mIsTouch = false;
            hideDelay();
        } else if (MotionEvent.ACTION_CANCEL == action) {
            // Cancel ends the drag and restarts the fade timer but never clicks.
            mIsTouch = false;
            hideDelay();
        }
        return isConsumed;
    }
}
