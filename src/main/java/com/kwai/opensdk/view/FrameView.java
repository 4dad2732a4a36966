/*
 * Base class for a screen that FrameViewContainer stacks over a host activity and that hands back
 * a result when closed, as an activity started for a result would. The container calls
 * attachActivity when the frame becomes the top of a stack, and detachedActivity when it removes
 * the frame. The host is held weakly, and the attach flag drives isFinishing. Callers record codes
 * with setRequest and setResult. finish() then has the container drop the frame and passes those
 * values to the next frame or to the host's onActivityResult. Subclasses supply getView and
 * override the empty hooks they need.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.KwaiWebViewActivity;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.utils.ReflectUtil;

import java.lang.ref.WeakReference;

public abstract class FrameView {
    private static final String TAG = "KwaiRouter";
    /**
     * Held weakly so a frame does not keep its host alive. The accessors below need attachActivity
     * to have run first, and get() can return null once the activity is collected.
     */
    private WeakReference<Activity> mAttachedActivity;
    protected boolean mIsAttach;

    private LoadingView mLoadingView;
    protected int mRequestCode;
    protected final int RESULT_FIRST_USER = 1;
    /**
     * Standard activity result: operation canceled.
     */
    protected final int RESULT_CANCELED = 0;
    /**
     * Standard activity result: operation succeeded.
     */
    protected final int RESULT_OK = -1;
    /**
     * Stays 0, which equals RESULT_CANCELED, unless setResult is called, so a frame finished
     * without a result reports a cancel.
     */
    private int mResultCode;
    private Intent mResultData;

    public abstract View getView();

    public void processParams(Bundle params) {

    }

    public void onLoginResponse(GameLoginResponse response) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public void onBackPressed() {

    }

    /**
     * Neither argument is kept; the frame binds to an activity later, through attachActivity.
     */
    public FrameView(Activity activity, Bundle bundle) {
        mResultData = null;
    }


    public void onNewIntent(Bundle params) {

    }

    public void processIntent(Bundle bundle) {

    }

    //默认activity添加到layout显示
    public boolean neeAddToLayout() {
        return true;
    }

    /**
     * The frame is removed before getTopFrame is read, so the frame beneath it now on top receives
     * the result. With no frame left on the shown activity, the host activity gets it instead.
     * Nothing happens when no container exists.
     */
    public void finish() {
        FrameViewContainer container = FrameViewContainer.getCurrent();
        if (container != null) {
            container.remove(this);

            //通知上一个view
            FrameView topFrame = container.getTopFrame();
            if (topFrame != null) {
                topFrame.onActivityResult(mRequestCode, mResultCode, mResultData);
            } else if (mAttachedActivity != null) {
                Activity activity = mAttachedActivity.get();
                if (activity != null) {
                    //通知上一个activity
                    if (activity instanceof KwaiWebViewActivity) {
                        ((KwaiWebViewActivity) mAttachedActivity.get()).onActivityResult(mRequestCode, mResultCode, mResultData);
                    } else {
                        // Activity.onActivityResult is protected, so hosts other than
                        // KwaiWebViewActivity are reached by invoking it by name through
                        // ReflectUtil.
                        ReflectUtil.callMethod(mAttachedActivity.get(), "onActivityResult", mRequestCode, mResultCode, mResultData);
                    }
                }
            }
        }
    }

    /**
     * Runs 200 ms later, the same delay showLoading uses. It removes only the LoadingView stored
     * by the latest showLoading run, and does nothing if none has run yet.
     */
    public void dismissLoading() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.removeSelf();
                }
            }
        }, 200);
    }

    public void showLoading() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView = LoadingView.show(getActivity(), false);
            }
        }, 200);
    }

    /**
     * When the container has wrapped the view, the wrapper's visibility is changed so its dimmed
     * backdrop shows and hides with the frame. hide mirrors this with GONE.
     */
    public void show() {
        if (getView().getParent() != null) {
            View parent = (View) getView().getParent();
            parent.setVisibility(View.VISIBLE);
            parent.invalidate();
        } else {
            getView().setVisibility(View.VISIBLE);
            getView().invalidate();
        }
    }

    public void hide() {
        if (getView().getParent() != null) {
            View parent = (View) getView().getParent();
            parent.setVisibility(View.GONE);
            parent.invalidate();
        } else {
            getView().setVisibility(View.GONE);
            getView().invalidate();
        }
    }

    public void setRequest(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setResult(int resultCode, Intent data) {
        mResultData = data;
        mResultCode = resultCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setResult(int resultCode) {
        mResultCode = resultCode;
    }


    public void attachActivity(Activity activity) {
        mAttachedActivity = new WeakReference<>(activity);
        mIsAttach = true;
        Flog.d(TAG, getClass().getName() + " attached on " + activity.getComponentName().getClassName());
    }

    /**
     * Only clears the flag; the weak reference stays, so getActivity can still return the old
     * host.
     */
    public void detachedActivity() {
        if (mAttachedActivity != null) {
            Activity activity = (Activity) mAttachedActivity.get();
            if (activity != null) {
                Flog.d(TAG, getClass().getName() + " detached from " + activity.getComponentName().getClassName());
            }
        }

        mIsAttach = false;
    }


    protected void runOnUiThread(Runnable runnable) {
        mAttachedActivity.get().runOnUiThread(runnable);
    }

    public Activity getActivity() {
        return mAttachedActivity.get();
    }

    public String getPackageName() {
        return mAttachedActivity.get().getPackageName();
    }

    /**
     * Also true before the first attachActivity, not only after detaching.
     */
    public boolean isFinishing() {
        return !mIsAttach;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mAttachedActivity.get().startActivityForResult(intent, requestCode);
    }
}
