/*
 * Base for a popup page that FrameViewContainer stacks over an activity. The container wraps
 * getView() in a dimmed layer and calls attachActivity when the frame reaches the top. The
 * activity helpers read the weak reference that attachActivity sets, so they need that call first.
 * finish() pops the frame from the container and passes its request code, result code and Intent
 * to the frame now on top or, if none is left, to the attached activity. Each instance listens for
 * logout from construction until finish().
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.ReflectionUtil;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

import java.lang.ref.WeakReference;

/**
 * 弹出内容容器基类
 */
public abstract class FrameView {

  private static final String TAG = "KwaiRouter";
  /**
   * These have the same values as Activity.RESULT_FIRST_USER, RESULT_CANCELED and RESULT_OK, so
   * either receiver in finish() reads them alike.
   */
  protected final int RESULT_FIRST_USER = 1;
  protected final int RESULT_CANCELED = 0;
  protected final int RESULT_OK = -1;
  protected int mRequestCode;
  protected final Bundle mParams;
  private WeakReference<Activity> mAttachedActivity;
  protected Activity mActivity;
  protected boolean mIsAttach;
  private LoadingView mLoadingView;

  /**
   * Stays 0, which is RESULT_CANCELED, unless setResult is called before finish().
   */
  private int mResultCode;
  @Nullable private Intent mResultData = null;

  /**
   * On logout this closes the frame only when a subclass makes isFinishInLogout() return true.
   */
  private final ILoginStatusChangeListener mILoginStatusChangeListener =
      new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
        @Override
        public void onLoginSucceed() {}

        @Override
        public void onLogout() {
          if (isFinishInLogout()) {
            finish();
          }
        }
      };

  public FrameView(Activity activity, Bundle params) {
    this.mActivity = activity;
    this.mParams = params;
    KwaiLoginManager.getInstance().addLoginStatusListener(mILoginStatusChangeListener);
  }

  /** 账号登出的时候FrameView是否需要退出 false不退出 ；true将执行finish() */
  public boolean isFinishInLogout() {
    return false;
  }

  /** 获取页面内容View */
  public abstract View getView();

  /**
   * 处理传递给该Frame的参数
   *
   * @param data 需要处理的参数
   */
  public void processParams(Bundle data) {}

  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {}

  /**
   * The container calls this just before finish() when a frame is dismissed by its wrapper or its
   * activity is destroyed, and it ignores the returned value.
   */
  public boolean onBackPressed() {
    return true;
  }

  /**
   * 收到新的Intent的时候调用
   *
   * @param intent 新的参数
   */
  public void onNewIntent(Bundle intent) {}

  public void processIntent(Bundle intent) {}

  public void onResume(Activity activity) {}

  public void onPause(Activity activity) {}

  /**
   * 是否需要添加到系统视图
   */
  public boolean needAddToLayout() {
    return true;
  }

  /**
   * Removing the frame first makes getTopFrame() return the one beneath it; e.g. with stack [A, B]
   * and no setResult call, B.finish() calls A.onActivityResult(B's request code, 0, null). Only
   * with an empty stack does the result go to the attached activity, directly for
   * KwaiWebViewActivity and by reflection otherwise.
   */
  public void finish() {
    KwaiLoginManager.getInstance().removeLoginStatusListener(mILoginStatusChangeListener);

    FrameViewContainer current = FrameViewContainer.getCurrent();
    if (null != current) {
      current.remove(this);
      final FrameView topFrameView = current.getTopFrame();
      if (null != topFrameView) {
        topFrameView.onActivityResult(mRequestCode, mResultCode, mResultData);
      } else {
        if (null != mAttachedActivity) {
          final Activity activity = mAttachedActivity.get();
          if (null != activity) {

            if (activity instanceof KwaiWebViewActivity) {
              KwaiWebViewActivity webViewActivity = (KwaiWebViewActivity) mAttachedActivity.get();
              webViewActivity.onActivityResult(mRequestCode, mResultCode, mResultData);
            } else {
              ReflectionUtil.invokeMethod(
                  mAttachedActivity.get(),
                  "onActivityResult",
                  new Object[] {mRequestCode, mResultCode, mResultData});
            }
          }
        }
      }
    }
  }

  /**
   * Uses the same 200 ms delay as showLoading, so a dismiss posted after a show runs after it; if
   * no loading view exists it does nothing.
   */
  public void dismissLoading() {
    getView()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                if (mLoadingView != null) {
                  mLoadingView.removeSelf();
                }
              }
            },
            200);
  }

  public void showLoading() {
    getView()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                mLoadingView = LoadingView.show(getActivity(), /* isCancelable= */ false);
              }
            },
            200);
  }

  /**
   * Toggles the parent when there is one, which for a contained frame is the dimmed wrapper, so
   * the backdrop shows along with the content.
   */
  public void show() {
    if (getView().getParent() != null) {
      Logger.verbose(TAG, "show login:");
      View group = (View) getView().getParent();
      group.setVisibility(View.VISIBLE);
      group.invalidate();
    } else {
      Logger.verbose(TAG, "show login: parent null");
      getView().setVisibility(View.VISIBLE);
      getView().invalidate();
    }
  }

  public void hide() {
    if (getView().getParent() != null) {
      View group = (View) getView().getParent();
      group.setVisibility(View.GONE);
      group.invalidate();
    } else {
      getView().setVisibility(View.GONE);
      getView().invalidate();
    }
  }

  public void setRequest(int requestCode) {
    mRequestCode = requestCode;
  }

  public void setResult(int resultCode, @Nullable Intent data) {
    mResultData = data;
    mResultCode = resultCode;
  }

  public int getRequestCode() {
    return mRequestCode;
  }

  public void setResult(int resultCode) {
    mResultCode = resultCode;
  }

  /**
   * The weak reference keeps the frame from holding a destroyed activity alive.
   */
  public void attachActivity(Activity activity) {
    mAttachedActivity = new WeakReference<>(activity);
    mIsAttach = true;
    Logger.verbose(
        TAG,
        getClass().getName()
            + " attached on "
            + activity.getComponentName().getClassName());
  }

  /**
   * Only the flag is cleared; the weak reference stays, so getActivity() may still return the
   * activity.
   */
  public void detachedActivity() {
    if (mAttachedActivity != null) {
      final Activity activity = mAttachedActivity.get();
      if (activity != null) {
        Logger.verbose(
            TAG,
            getClass().getName()
                + " detached from "
                + activity.getComponentName().getClassName());
      }
    }
    mIsAttach = false;
  }

  protected void runOnUiThread(Runnable action) {
    mAttachedActivity.get().runOnUiThread(action);
  }

  public Activity getActivity() {
    return mAttachedActivity.get();
  }

  public String getPackageName() {
    return mAttachedActivity.get().getPackageName();
  }

  /**
   * True before attachActivity and after detachedActivity, which the container calls in remove().
   */
  public boolean isFinishing() {
    return !mIsAttach;
  }

  public void startActivityForResult(Intent intent, int requestCode) {
    mAttachedActivity.get().startActivityForResult(intent, requestCode);
  }
}
