/*
 * Keeps a stack of FrameView pages for each activity and shows the top one over it. addFrame
 * finishes older frames of the same class, pushes the new one and hands its dimmed wrapper to
 * ViewManager. A frame's finish() calls remove(FrameView), which detaches the wrapper, pops the
 * frame and drops an emptied stack. getTopFrame and remove(FrameView) look up the current activity
 * from AppLifecycleManager, not the frame's own activity.
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.filelog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对Fragment进行管理的单例类 功能： * 1.管理Fragment的入栈出栈逻辑 *
 * 2.保存Activity和Fragment栈的关系，
 *
 * <pre>
 *   1).添加Fragment的时候，绑定当前Activity和正在显示的Fragment
 *   2).在Activity onDestroy时解除绑定关系
 * </pre>
 */
public class FrameViewContainer {

  private static final String TAG = "FrameViewContainer";
  private static final String BACKGROUND_COLOR = "#88000000";

  private static final FrameViewContainer mCurrent = new FrameViewContainer();

  /**
   * Maps each wrapper built by wrapFrameView to its frame, so remove(View) can find the frame from
   * the wrapper alone.
   */
  private final Map<View, FrameView> viewToFrameViewMap = new HashMap<>();

  private final Map<Activity, List<FrameView>> mActivityStackHashMap = new HashMap<>();

  public FrameViewContainer() {
    AppLifecycleManager.getInstance()
        .addLifecycleListener(
            new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {

              @Override
              public void onDestroy(Activity activity) {
                // The stack leaves the map before its frames finish, so the destroyed activity
                // stops being a key even if remove(FrameView) returns early without popping them.
                List<FrameView> frameViewList = mActivityStackHashMap.remove(activity);
                if (null != frameViewList) {
                  for (FrameView frameView : frameViewList) {
                    frameView.onBackPressed();
                    frameView.finish();
                  }
                }

                super.onDestroy(activity);
              }
            });
  }

  public static FrameViewContainer getCurrent() {
    return mCurrent;
  }

  /**
   * Only the last frame is attached; an empty list attaches nothing.
   */
  private void showTopView(Activity activity, List<FrameView> views) {

    FrameView frameView = null;
    if (views.size() > 0) {
      frameView = views.get(views.size() - 1);
    }
    if (null == frameView) {
      return;
    }

    frameView.attachActivity(activity);
    // A frame returning false here is attached but gets no wrapper or map entry, so remove(View)
    // cannot reach it.
    if (frameView.needAddToLayout()) {
      final View frameViewWrapperView = wrapFrameView(frameView, activity);
      viewToFrameViewMap.put(frameViewWrapperView, frameView);

      Logger.verbose(TAG, "showTopView : " + activity + " , frame :" + frameView.getClass());
      ViewManager.getInstance().attachActivity(activity, frameViewWrapperView);
    }
  }

  private View wrapFrameView(FrameView frameView, Activity activity) {
    FrameLayout frameLayout = new FrameLayout(activity);
    // Black at alpha 0x88, a little over half opacity, dims the activity behind the page.
    frameLayout.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    frameLayout.setLayoutParams(layoutParams);
    frameLayout.addView(frameView.getView());

    // The listener makes the wrapper clickable, so taps on the dimmed area are consumed instead of
    // reaching the activity beneath.
    frameLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {}
        });
    return frameLayout;
  }

  @UiThread
  public void addFrame(Activity activity, FrameView frameView) {
    // No stack is created for a missing, finishing or destroyed activity.
    if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }

    List<FrameView> frameViews = mActivityStackHashMap.get(activity);
    if (null == frameViews) {
      frameViews = new ArrayList<FrameView>();
      mActivityStackHashMap.put(activity, frameViews);
    }

    if (frameViews.size() > 0) {

      // Matches are collected first because finish() removes them from frameViews, which is the
      // list being iterated.
      ArrayList<FrameView> needRemoveView = new ArrayList<>();
      for (FrameView item : frameViews) {
        // This matches the new frame's class and its subclasses; e.g. adding another B to [A, B]
        // finishes the old B, and then the new B goes on top.
        if (frameView.getClass().isInstance(item)) {
          needRemoveView.add(item);
        }
      }
      if (needRemoveView.size() > 0) {
        for (FrameView item : needRemoveView) {
          item.finish();
        }
        // remove() drops an emptied stack from the map, so the list is registered again here.
        mActivityStackHashMap.put(activity, frameViews);
      }
    }

    frameViews.add(frameView);

    Logger.verbose(
        TAG, "addFrame activity : " + activity + " , frameview size :" + frameViews.size());
    showTopView(activity, frameViews);
  }

  @UiThread
  public FrameView getTopFrame() {
    FrameView frameView = null;
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
      return frameView;
    }

    List<FrameView> frameViews = mActivityStackHashMap.get(activity);

    if (null == frameViews) {
      Logger.warn(TAG, "getTopFrame activity : " + activity + " , frameview size :" + 0);
      return frameView;
    }

    Logger.warn(
        TAG, "getTopFrame activity : " + activity + " , frameview size :" + frameViews.size());

    if (frameViews.size() > 0) {
      frameView = frameViews.get(frameViews.size() - 1);
    }

    return frameView;
  }

  @UiThread
  public void remove(View view) {

    FrameView frameView = viewToFrameViewMap.get(view);

    Logger.warn(TAG, " pop remove frameview : " + frameView);

    if (null != frameView) {
      frameView.onBackPressed();
      frameView.finish();
    }
  }

  @UiThread
  public void remove(FrameView frameView) {
    if (null == frameView) {
      // The Throwable makes the log record the caller's stack.
      Logger.error(TAG, "  remove null : ", new Throwable("remove null"));
      return;
    }
    Logger.warn(TAG, "  remove frame : " + frameView.getClass());

    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }

    final View view = frameView.getView();
    final ViewParent viewParent = view.getParent();

    if (null != viewParent) {

      // 只从viewToFrameViewMap中清除, 以免重复执行finish
      viewToFrameViewMap.remove(viewParent);

      ViewManager.getInstance().detachedActivity(null, (View) viewParent);
    }

    // This runs even when the view has no parent, so isFinishing() turns true for frames that were
    // not added to the layout.
    frameView.detachedActivity();

    List<FrameView> frameViews = mActivityStackHashMap.get(activity);
    if (null == frameViews) {
      return;
    }

    frameViews.remove(frameView);

    Logger.warn(
        TAG, "activity : " + activity + " , frameview size :" + frameViews.size());
    if (frameViews.size() == 0) {
      mActivityStackHashMap.remove(activity);
    }
  }
}
