/*
 * Runs a login request's work off the main thread and routes its results back to the main thread.
 * start() hands execute to AppUtils.runInBackground. Subclasses then report through notifyLoading,
 * notifyError, showLoading and hideLoading, and each of these posts its work to the main thread.
 * The listener is held weakly, so a collected listener simply stops receiving callbacks.
 * loadingView is read and written only inside those main-thread runnables, so it needs no locking.
 */
package com.kwai.sdk.subbus.account.login.request;

import androidx.annotation.WorkerThread;

import com.kwai.sdk.combus.ActivityStack;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import java.lang.ref.WeakReference;

/**
 * 登录请求
 *
 */
abstract class BaseLoginRequest {
    protected final long requestId;
    /**
     * Stays null when the single-argument constructor is used, which is why every notify method
     * checks it before calling get().
     */
    protected WeakReference<LoginListener> listenerRef;
    private LoadingView loadingView;

    public BaseLoginRequest(long requestId) {
        this.requestId = requestId;
    }

    public BaseLoginRequest(long requestId, LoginListener listener) {
        this.requestId = requestId;
        this.listenerRef = new WeakReference<>(listener);
    }

    public void start() {
        AppUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                execute(requestId);
            }
        });
    }

    @WorkerThread
    protected abstract void execute(long requestId);

    protected final void notifyLoading(final boolean loading) {
        if (listenerRef != null && listenerRef.get() != null) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the listener can be collected between posting this
                    // runnable and running it; in that case the error reaches neither the listener
                    // nor the manager.
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onLoading(loading);
                    }
                }
            });
        }
    }

    protected final void notifyError(final int code) {
        if (listenerRef != null && listenerRef.get() != null) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        // the manager is only told when the listener asks for it
                        final boolean shouldNotify = listenerRef.get().onLoginError(code);
                        if (shouldNotify) {
                            KwaiLoginManager.getInstance().onLoginFail(requestId, code);
                        }
                    }
                }
            });
        } else {
            // With no live listener there is nothing to ask, so the failure goes straight to the
            // manager and the request still ends.
            KwaiLoginManager.getInstance().onLoginFail(requestId, code);
        }
    }

    protected final void hideLoading() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.removeSelf();
                    // Cleared so that a later showLoading creates a fresh view instead of reusing
                    // a removed one.
                    loadingView = null;
                }
            }
        });
    }

    protected final void showLoading() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Repeated showLoading calls show at most one view until hideLoading clears it.
                if (loadingView == null) {
                    loadingView = LoadingView.show(ActivityStack.getInstance().getTopActivity(), false);
                }
            }
        });
    }
}
