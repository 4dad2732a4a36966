/*
 * Keeps, per host activity, a stack of FrameViews and shows the top one as a full-screen dimmed
 * overlay through ViewManager. addFrame first drops stacked frames that are instances of the new
 * frame's class, then pushes the frame. showTopView then attaches it and wraps its view.
 * remove(FrameView) detaches the wrapper and pops the frame from the stack of the activity
 * ActivityLifeCycleManager reports as shown. FrameView.finish calls remove(FrameView) and then
 * reads getTopFrame. newInstance stores the latest container statically for FrameView to find, and
 * each container registers a listener that finishes all frames of a destroyed activity.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import com.kwai.common.ActivityLifeCycleListener;
import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.view.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameViewContainer {
    /**
     * ARGB: alpha 0x88 (136 of 255) over black gives a roughly half-transparent dark backdrop.
     */
    private static final String BACKGROUND_COLOR = "#88000000";
    private static FrameViewContainer mCurrent;
    /**
     * Each list is a stack whose last element is the frame shown and returned by getTopFrame.
     */
    private final Map<Activity, List<FrameView>> mActivityStackHashMap;

    /**
     * Keyed by the wrapper from wrapFrameView, so remove(View) can find a frame from its wrapper
     * and remove(FrameView) can drop the entry through the view's parent.
     */
    private final Map<View, FrameView> viewToFrameViewMap = new HashMap<>();

    private final ActivityLifeCycleListener mListener;

    public FrameViewContainer() {
        mListener = new ActivityLifeCycleListenerImpl() {
            @Override
            public void onDestroy(Activity activity) {
                // The list leaves the map before the loop, so the remove(FrameView) reached
                // through finish cannot look up and change it mid-iteration.
                List<FrameView> frameViewList = mActivityStackHashMap.remove(activity);
                if (frameViewList != null) {
                    //清空
                    for (FrameView frameView : frameViewList) {
                        frameView.onBackPressed();
                        frameView.finish();
                    }
                }

                super.onDestroy(activity);
            }
        };
        mActivityStackHashMap = new HashMap<>();
        KwaiGameSDK.addActivityLifeCycleListener(mListener);

    }


    public static FrameViewContainer newInstance() {
        mCurrent = new FrameViewContainer();
        return mCurrent;
    }

    public static FrameViewContainer newInstance(Activity activity) {
        return newInstance();
    }

    public static FrameViewContainer getCurrent() {
        return mCurrent;
    }

    /**
     * The wrapper becomes the frame view's parent, which show, hide and remove(FrameView) rely on.
     */
    private View wrapFrameView(FrameView frameView, Activity activity) {
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.addView(frameView.getView());
        //屏蔽点击
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return frameLayout;
    }

    public void addFrame(Activity activity, FrameView frameView) {
        // isDestroyed exists only from API 17, so older devices are refused before it is called.
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < 17 || activity.isDestroyed()) {
            return;
        }
        List<FrameView> frameViewList = mActivityStackHashMap.get(activity);
        if (frameViewList == null) {
            frameViewList = new ArrayList<>();
            mActivityStackHashMap.put(activity, frameViewList);
        }
        // Example: stack [A1, B1] plus a new B2 of class B becomes [A1, B2] when activity is the
        // shown one. An old frame whose class extends B also matches. Matches go through
        // remove(FrameView), so their finish does not run and no result is delivered.
        if (frameViewList.size() > 0) {
            //先移除重复view
            ArrayList<FrameView> removeList = new ArrayList<>();
            for (FrameView oldFrameView : frameViewList) {
                if (frameView.getClass().isInstance(oldFrameView)) {
                    removeList.add(oldFrameView);
                }
            }
            if (removeList.size() > 0) {
                for (FrameView view : removeList) {
                    remove(view);
                }
                mActivityStackHashMap.put(activity, frameViewList);
            }
        }

        frameViewList.add(frameView);

        showTopView(activity, frameViewList);

    }

    /**
     * Only the last frame is attached and wrapped. If its neeAddToLayout returns false, it is
     * attached but no view is added.
     */
    public void showTopView(Activity activity, List<FrameView> frameViewList) {
        if (frameViewList.size() > 0) {
            FrameView topFrame = frameViewList.get(frameViewList.size() - 1);
            if (topFrame != null) {
                //通知对应的activity
                topFrame.attachActivity(activity);
                if (topFrame.neeAddToLayout()) {
                    View frameView = wrapFrameView(topFrame, activity);
                    viewToFrameViewMap.put(frameView, topFrame);
                    //容器添加view到activity
                    ViewManager.getInstance().attachActivity(activity, frameView);
                }
            }

        }
    }


    /**
     * Reads the activity reported as shown, not the one a frame was added to, and returns null
     * when that activity is gone or has no frames.
     */
    @UiThread
    public FrameView getTopFrame() {
        Activity activity = ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
        //没有界面可以停留
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        List<FrameView> frameViewList = mActivityStackHashMap.get(activity);
        if (frameViewList == null) {
            return null;
        }
        if (frameViewList.size() > 0) {
            return frameViewList.get(frameViewList.size() - 1);
        } else {
            return null;
        }
    }


    @UiThread
    public void remove(View view) {
        FrameView frameView = viewToFrameViewMap.get(view);
        if (frameView != null) {
            frameView.onBackPressed();
            frameView.finish();
        }
    }

    @UiThread
    public void remove(FrameView frameView) {
        if (frameView == null) {
            new Throwable("remove null");
            return;
        }
        // With no live shown activity, the frame stays attached, wrapped and stacked.
        Activity activity = ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
        //没有界面可以停留
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewParent parent = frameView.getView().getParent();
        if (parent != null) {
            viewToFrameViewMap.remove(parent);
            //移除布局
            ViewManager.getInstance().detachedActivity(null, (View) parent);
        }
        //界面解绑定
        frameView.detachedActivity();

        List<FrameView> frameViewList = mActivityStackHashMap.get(activity);
        if (frameViewList == null) {
            return;
        }
        // An activity whose stack empties loses its map entry.
        frameViewList.remove(frameView);
        if (frameViewList.size() == 0) {
            mActivityStackHashMap.remove(activity);
        }
    }
}
