/*
 * Polls the server for the floating red-dot state on a dedicated HandlerThread and passes each
 * result to the registered listeners. The manager is itself one of those listeners, and it pushes
 * the bean into FloatView. refresh() starts a cycle: it subscribes the manager, cancels any queued
 * poll and queries at once. Each successful reply then schedules the next poll from the delay the
 * server suggests. A login status change to 0 cancels queued polls and unsubscribes the manager,
 * while other listeners stay registered.
 */
package com.kwai.sdk.popup;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.kwai.sdk.touch.bean.GlobalRedDotResponse;
import com.kwai.sdk.touch.bean.RedDotBean;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.view.floatview.FloatView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

import io.reactivex.functions.Consumer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能：获取最新状态
 */
public class FloatRedDotManager implements FloatRedDotListener {
    private final static String TAG = "FloatRedDotTask";
    private static volatile FloatRedDotManager instance;
    /**
     * Copy-on-write, so listeners can be added or removed while a reply is being dispatched;
     * addListener keeps entries unique.
     */
    private final CopyOnWriteArrayList<FloatRedDotListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Static and shared: holds the last server-derived poll delay, which starts at five minutes,
     * and is reused as the retry delay after a request error.
     */
    private static long refreshIntervalMillis = 5 * 60 * 1000;
    private final HandlerThread handlerThread;
    private final Handler handler;

    private FloatRedDotManager() {
        handlerThread = new HandlerThread("FloatRedDotTask");
        handlerThread.start();
        // Message code 1 is the only one handled; it triggers a non-first query on the looper
        // thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    refreshRedDot(false);
                }
            }
        };
        KwaiLoginManager.getInstance().addLoginStatusListener(new ILoginStatusChangeListener() {
            @Override
            public void onLoginStatusChange(int status) {
                if (status == 0) {
                    handler.removeMessages(1);
                    removeListener(FloatRedDotManager.this);
                }
            }
        });
    }

    public static FloatRedDotManager getInstance() {
        if (instance == null) {
            synchronized (FloatRedDotManager.class) {
                if (instance == null) {
                    instance = new FloatRedDotManager();
                }
            }
        }
        return instance;
    }

    private void refreshRedDot(final boolean isFirstQuery) {
        Logger.verbose(TAG, " refreshFeedbackStatus");
        // Skips the request entirely when logged out, and nothing is rescheduled, so polling
        // resumes only through refresh().
        if (!AccountManager2.getInstance().isLoggedIn()) {
            return;
        }

        KwaiHttp.ins().getService(NotifyService.class).getFloatingRedDot(isFirstQuery)
                .compose(RxSchedulers.<GlobalRedDotResponse>applySchedulers())
                .subscribe(new Consumer<GlobalRedDotResponse>() {
                    @Override
                    public void accept(GlobalRedDotResponse response) throws Exception {
                        if (response != null && response.isSuccess() && response.getRedDotBean() != null) {
                            Logger.warn(TAG, "获取是否有新红点成功 , response=" + response);
                            for (FloatRedDotListener listener : listeners) {
                                listener.onRedDotChanged(response.getRedDotBean());
                            }
                            // The server delay is in seconds with a two-minute floor: 30 gives
                            // max(30000, 120000) = 120000 ms, while 600 gives 600000 ms.
                            refreshIntervalMillis = Math.max(response.getRedDotBean().getNextQueryTime() * 1000L, 2 * 60 * 1000L);
                            handler.sendEmptyMessageDelayed(1, refreshIntervalMillis);
                        } else {
                            Logger.warn(TAG, "获取是否有新红点失败, response=" + response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request error retries after the last stored delay, whereas an
                        // unsuccessful or empty reply in the branch above schedules no further
                        // poll.
                        handler.sendEmptyMessageDelayed(1, refreshIntervalMillis);
                        Logger.warn(TAG, "refreshFloatStatus: " + throwable.getMessage());
                    }
                });
        Logger.verbose(TAG, " getRedDot");
    }


    public void refresh(boolean isFirstQuery) {
        addListener(this);
        // Removing the queued message first keeps a single pending poll instead of two overlapping
        // chains.
        handler.removeMessages(1);
        refreshRedDot(isFirstQuery);
    }

    public void addListener(FloatRedDotListener floatRedDotListener) {
        if (!listeners.contains(floatRedDotListener)) {
            listeners.add(floatRedDotListener);
        }
    }

    public void removeListener(FloatRedDotListener floatRedDotListener) {
        listeners.remove(floatRedDotListener);
    }

    @Override
    public void onRedDotChanged(RedDotBean bean) {
        FloatView.setFloatDotBean(bean);
    }
}
