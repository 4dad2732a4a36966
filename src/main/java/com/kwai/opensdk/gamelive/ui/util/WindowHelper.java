/*
 * Manages overlay windows through one shared WindowManager. It handles a main floating view pinned
 * top-end, an optional centered front view re-added after it, and a zero-size anchor window used
 * to tell whether the screen is full screen. init lazily fetches the manager, the status bar
 * height and the base layout params and adds the anchor; it then does nothing until release clears
 * that state. addToWindow swaps the current view and then re-adds the front view. detachFromWindow
 * removes views and can create a temporary manager that a delayed release tears down again.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.kwai.common.utils.Utils;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.gamelive.GameLive;

public class WindowHelper {
    /**
     * Set at the end of init and cleared by release. init checks it on the shared instance, which
     * is the same object getInstance returns.
     */
    private boolean init;
    private WindowManager mWindowManager;
    /**
     * Base params for the main view. addToWindow rewrites its y on every call, and addViewToWindow
     * copies it for the front view.
     */
    private WindowManager.LayoutParams mLp;
    private android.view.View mCurrentView;
    /**
     * Copy of the base params taken in init and used only by updateLocation, so moving the view
     * does not disturb the y offset that addToWindow sets.
     */
    private WindowManager.LayoutParams mTemp;
    private android.view.View mAnchorView;
    public static WindowHelper mHelper = new WindowHelper();
    /**
     * Read once in init. It becomes the y offset when the main view must sit below the status bar.
     */
    private int mStatusBarHeight;
    //前置布局
    private View mFrontView = null;

    public static WindowHelper getInstance() {
        return mHelper;
    }


    //当右上角的位置在这里修改，左右，上下
    private Point getInitPosition() {
        return new Point(0, 0);
    }

    //靠右上角
    private int getInitGravity() {
        return Gravity.TOP | Gravity.END;
    }

    //分配错定的窗口类型，根据不同的类型挂载不同的窗口蒙层
    private int getWindowType() {
        // Below API 23 a toast-type window is used, from 23 on the phone type. getLayoutParams
        // later overwrites the type in the params it fills.
        if (Build.VERSION.SDK_INT < 23) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }


    /**
     * 获取ViewLayoutParams
     */
    private ViewGroup.LayoutParams getLayoutParams(View view, WindowManager.LayoutParams params) {
        // The view must already carry layout params, because their width and height are copied
        // into the window params; a view without them fails here. The passed params object is
        // changed in place and returned.
        ViewGroup.LayoutParams p = view.getLayoutParams();

        params.gravity = getInitGravity();
        params.width = p.width;
        params.height = p.height;
        // API 26 and up use the application overlay type for windows drawn over other apps.
        // Earlier versions use the system alert type.
        if (Build.VERSION.SDK_INT > 25) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return params;
    }

    public void init() {
        // Repeat calls return at once until release resets the flag, so callers can run init
        // before any use of the manager.
        if (mHelper.init) {
            return;
        }

        mWindowManager = (WindowManager) GameLive.getInstance().getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mStatusBarHeight = ViewUtil.getStatusBarHeight(GameLive.getInstance().getContext());
        // The same flag value is used for the main window and for the anchor window.
        int flags = 8388712;
        mLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, getWindowType(), flags, PixelFormat.TRANSLUCENT);
        mLp.x = getInitPosition().x;
        mLp.y = getInitPosition().y;
        mLp.gravity = getInitGravity();

        mTemp = new WindowManager.LayoutParams();
        mTemp.copyFrom(mLp);

        //检测全屏的窗口
        mAnchorView = new View(GameLive.getInstance().getContext());
        // The anchor is a 0x0 window at top-start. isFullScreen reads its on-screen y to tell
        // whether a status bar sits above it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = 8388712;
        params.gravity = Gravity.TOP | Gravity.START;
        params.height = 0;
        params.width = 0;
        if (Build.VERSION.SDK_INT > 25) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mWindowManager.addView(mAnchorView, params);

        mHelper.init = true;
    }

    public void addToWindow(View v, boolean status) {
        //没有权限不显示
        if (!UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
            return;
        }
        this.init();

        //保证底部的视图
        if (this.isAttachedToWindow(v)) {
            this.detachFromWindow(v);
        }

        // Only one main view is kept, so a different previous view is detached first. A null
        // current view passes through detachFromWindow without effect.
        if (mCurrentView != v) {
            this.detachFromWindow(mCurrentView);
        }

        // With status set and the screen full screen, the view is pushed down by the status bar
        // height, for example 72 px. Otherwise it sits at the very top.
        if (status && this.isFullScreen()) {
            mLp.y = mStatusBarHeight;
        } else {
            mLp.y = 0;
        }
        try {
            // mCurrentView changes only after addView succeeds. Any exception here is swallowed
            // and leaves it unchanged.
            ViewGroup.LayoutParams p = this.getLayoutParams(v, mLp);
            v.setLayoutParams(p);
            mWindowManager.addView(v, p);
            mCurrentView = v;
            // The front view is re-added after the main view; addViewToWindow detaches it first.
            if (mFrontView != null) {
                this.addViewToWindow(mFrontView, mFrontView.getMeasuredWidth(), mFrontView.getMeasuredHeight());
            }
        } catch (Exception e) {
        }

    }

    public void detachFromWindow(View v) {
        this.detachFromWindow(v, false);
    }

    //删除小屏的布局
    public void detachFromWindow(View v, boolean forceRemove) {
        // Without forceRemove, nothing is removed unless overlay permission is granted. The front
        // view reference is still cleared at the end either way.
        if (forceRemove || Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
            boolean attachedToWindow = this.isAttachedToWindow(v);
            Log.d("window", v + " isAttach:" + attachedToWindow);
            if (attachedToWindow) {
                this.init();//在此初始mWindowManager
                // removeViewImmediate takes the window down synchronously, before this method goes
                // on.
                this.mWindowManager.removeViewImmediate(v);
            }
            if (v != null) {
                try {
                    // A view with a parent may belong to a ViewGroup or to a window, so both
                    // removals are attempted. Any exception from them is printed and ignored.
                    if (v.getParent() != null) {
                        ViewParent parent = v.getParent();
                        if (parent instanceof ViewGroup) {
                            Log.d("window", "call ViewGroup removeView");
                            ((ViewGroup) parent).removeView(v);
                        }

                        // A manager created only for this removal is released after 5 seconds,
                        // unless a current view has been added by then.
                        if (mWindowManager == null) { // mWindowManager is null
                            Log.d("window", "call init");
                            this.init();

                            android.os.Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 此时mWindowManager已经新建,需要release
                                    if (mCurrentView == null) {
                                        release();
                                    }
                                }
                            }, 5000);
                        }
                        Log.d("window", "call window removeView");
                        this.mWindowManager.removeView(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Detaching the front view forgets it, whether or not a removal happened, so addToWindow
        // will not re-add it.
        if (mFrontView != null && mFrontView.equals(v)) {
            mFrontView = null;
        }

    }

    //更新位置
    public void updateLocation(int x, int y, View v) {
        // init must have run so that mTemp exists. With TOP|END gravity, x is an offset from the
        // end edge and y from the top.
        mTemp.x = x;
        mTemp.y = y;
        mWindowManager.updateViewLayout(v, this.getLayoutParams(v, mTemp));
    }

    public boolean isAttachedToWindow(View v) {
        // View.isAttachedToWindow exists from API 19. On older versions every view reads as
        // detached, so removals that depend on it are skipped.
        return v != null && Build.VERSION.SDK_INT >= 19 && v.isAttachedToWindow();
    }

    public boolean isFullScreen() {
        this.init();
        int[] locations = new int[2];
        // The anchor sits at top-start, so a y of 0 or less means no status bar above it, while a
        // visible status bar gives a positive y.
        mAnchorView.getLocationOnScreen(locations);
        //已经不存在状态栏了.
        return locations[1] <= 0;
    }

    /**
     * 移除锚点视图和当前视图，并重置状态
     */
    public void release() {
        try {
            // Views are removed only while still attached. Afterwards all window state is dropped,
            // so the next init builds a new manager and anchor; the front view and base params are
            // kept. An exception in either removal skips this reset and is only printed.
            if (mWindowManager != null && this.isAttachedToWindow(mAnchorView)) {
                mWindowManager.removeView(mAnchorView);
            }
            if (mWindowManager != null && mCurrentView != null && this.isAttachedToWindow(mCurrentView)) {
                mWindowManager.removeView(mCurrentView);
            }

            mWindowManager = null;
            mCurrentView = null;
            mAnchorView = null;
            init = false;
            Log.d("window", "call release");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //还有一个添加浮层
    public boolean addViewToWindow(View v, int width, int height) {
        //没有权限不显示
        if (!UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
            return false;
        }

        this.init();
        if (this.isAttachedToWindow(v)) {
            this.detachFromWindow(v);
        }

        // Only one front view is kept. The previous one is detached first, which also clears
        // mFrontView.
        if (this.isAttachedToWindow(mFrontView)) {
            this.detachFromWindow(mFrontView);
        }

        try {
            // The front view starts from the base params but is centered with the given size, and
            // FLAG_ALT_FOCUSABLE_IM is added to its flags.
            android.view.WindowManager.LayoutParams p = new android.view.WindowManager.LayoutParams();
            p.copyFrom(mLp);
            p.gravity = Gravity.CENTER;
            p.width = width;
            p.height = height;

            if (Build.VERSION.SDK_INT > 25) {
                p.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

            // mFrontView is set before addView, so it refers to v even when adding fails and false
            // is returned.
            mFrontView = v;
            v.setLayoutParams(p);
            mWindowManager.addView(v, p);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
