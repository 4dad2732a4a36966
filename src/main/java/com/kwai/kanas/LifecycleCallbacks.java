/*
 * Tracks activities and app foreground state for Kanas: each Activity gets an ActivityPageRecord
 * keyed by hashCode, and currentPage follows the most recently created, started or resumed one.
 * Page events from enqueuePage are buffered while queueing is false and flushed into currentPage
 * on the next activity callback; pause switches back to buffering. Process-level ON_START/ON_STOP
 * callbacks rotate the session after a long background, emit hot-launch and app-usage events, and
 * start or stop the periodic usage and Wi-Fi stat timers. All timestamps use
 * SystemClock.elapsedRealtime, with -1 meaning not yet set.
 */
package com.kwai.kanas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.debug.PageInfoView;
import com.kwai.kanas.usage.AppUsageTracker;
import com.kwai.kanas.g.ProcessNameUtils;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.OnAddLaunchEventListener;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.PageTag;
import com.kwai.kanas.page.ActivityPageRecord;
import com.kwai.kanas.page.PageRecord;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 管理Kanas里面与UI, lifecycle相关的功能
 * <p>
 * 包括：
 * 1. 按照activity的生命周期变化更新当前page record
 * 2. APP生命周期管理与当前session最后活跃时间更新
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {
    /**
     * Delay before the first Wi-Fi stat tick; later ticks follow config.wifiStatIntervalMs().
     */
    public static final int WIFI_STAT_INITIAL_DELAY_MS = 5 * 1000;

    /**
     * Records of live activities, keyed by Activity.hashCode.
     */
    public SparseArray<ActivityPageRecord> activityPages = new SparseArray<>();
    /**
     * Insertion-ordered map that drops its eldest entry once it holds more than 20, so
     * findPageRecord can still resolve tags of the last 20 destroyed activities.
     */
    public LinkedHashMap<Integer, ActivityPageRecord> destroyedPages = new LinkedHashMap<Integer, ActivityPageRecord>(20) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, ActivityPageRecord> eldest) {
            return size() > 20;
        }
    };

    /**
     * Not cleared when its activity is destroyed; currentRecordIfAttached checks that it is still
     * in activityPages before using it.
     */
    @Nullable
    public ActivityPageRecord currentPage;
    /**
     * When false, onForeground keeps the existing sessionId no matter how long the app was in the
     * background.
     */
    public boolean sessionEnabled = true;

    public String sessionId;
    /**
     * Stays -1 until the first ON_STOP, so the first ON_START computes a background interval of 0
     * and starts neither a new session nor a hot launch.
     */
    public long lastBackgroundTime = -1;
    public long foregroundTime = -1;
    /**
     * Start of the usage span not yet saved; advanced by every reportAppUsage tick, and -1 blocks
     * startAppUsageTimer.
     */
    public long usageStartTime = -1;
    public PageEventSink reporter;
    public WeakReference<Activity> activityRef;

    public Disposable appUsageDisposable = null;
    public boolean foreground = false;
    public Disposable wifiStatDisposable = null;
    public Handler mainHandler;

    /**
     * When false, enqueuePage buffers pages in pendingPages; when true, they go straight to
     * currentPage.
     */
    public boolean queueing = false;
    public Queue<Page> pendingPages = new LinkedBlockingQueue<>();
    public SharedPreferences preferences;
    /**
     * Action type of the record that was current before the last switch; passed to onActivityLeave
     * on resume.
     */
    public Integer lastActionType = null;

    /**
     * Requires Azeroth to be initialised, since its context is read here.
     */
    public LifecycleCallbacks(PageEventSink reporter) {
        this.sessionId = UUID.randomUUID().toString();
        this.reporter = reporter;
        preferences = Azeroth.get().getContext().getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    }

    @Nullable
    private Integer currentActionType() {
        PageRecord record = getCurrentPageRecord();

        return record != null ? record.getActionType() : null;
    }

    /**
     * Used as the second argument when creating an ActivityPageRecord; returns null once the
     * current activity has been destroyed.
     */
    @Nullable
    private PageRecord currentRecordIfAttached() {
        if (currentPage != null && activityPages.get(currentPage.activityHash) != null) {
            return currentPage.getCurrentRecord();
        } else {
            return null;
        }
    }

    /**
     * Example: newSessionBkgIntervalMs of 30000, background at 100000 and foreground at 150000
     * give an interval of 50000, so a new UUID session starts. onAppForeground receives newSession
     * only after the rotation, so it sees the new id.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onForeground() {
        long curTs = SystemClock.elapsedRealtime();
        foregroundTime = curTs;
        usageStartTime = curTs;

        foreground = true;
        long bkgInterval = lastBackgroundTime >= 0 ? curTs - lastBackgroundTime : 0;
        boolean newSession = false;
        if (sessionEnabled && bkgInterval > Kanas.get().getConfig().newSessionBkgIntervalMs()) {
            sessionId = UUID.randomUUID().toString();
            foregroundTime = SystemClock.elapsedRealtime();
            newSession = true;
        }

        // A hot launch is reported only from the main process and only when the background gap
        // exceeds hotLaunchBkgIntervalMs; the listener gets no Bundle here.
        if (Kanas.get().getConfig().autoLaunchEvent() &&
                bkgInterval > Kanas.get().getConfig().hotLaunchBkgIntervalMs() &&
                ProcessNameUtils.isMainProcess(Azeroth.get().getContext())) {
            ClientStat.LaunchEvent launchEvent = new ClientStat.LaunchEvent();
            launchEvent.cold = false;
            launchEvent.mode = 2;

            Kanas.get().addAppLaunchEvent(launchEvent);
            OnAddLaunchEventListener addLaunchEventListener = Kanas.get().getConfig().onAddLaunchEventListener();
            if (addLaunchEventListener != null) {
                addLaunchEventListener.onAddLaunchEvent(launchEvent.cold,
                        activityRef != null ? activityRef.get() : null, null);
            }
        }

        Kanas.get().onAppForeground(newSession);

        startAppUsageTimer();

        startWifiStat();

    }

    /**
     * Duration is time since the last usage tick plus the tracker's pending duration. Example:
     * usageStartTime 10000, background at 70000, pending 5000 gives 65000. The timer is disposed
     * first so no tick can advance usageStartTime during the calculation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onBackground() {
        long curTs = SystemClock.elapsedRealtime();
        lastBackgroundTime = curTs;

        if (Kanas.get().getConfig().autoAddAppUsageEvent() &&
                ProcessNameUtils.isMainProcess(Azeroth.get().getContext())) {
            if (appUsageDisposable != null && !appUsageDisposable.isDisposed()) {
                appUsageDisposable.dispose();
            }
            long durationMillis = lastBackgroundTime - usageStartTime + AppUsageTracker.getInstance().getPendingDuration();
            Kanas.get().addAppUsageEvent(durationMillis, getCurrentPageRecord());
            AppUsageTracker.getInstance().clear();
        }

        foreground = false;
        Kanas.get().onAppBackground();
        cancelWifiStat();
    }

    /**
     * Sets queueing before draining so later pages bypass the queue; with no current page the
     * buffered pages stay queued.
     */
    private void flushPendingPages() {
        queueing = true;
        if (currentPage != null) {
            while (pendingPages.size() > 0) {
                currentPage.onPage(pendingPages.remove());
            }
        }
        refreshPageInfoView();
    }

    /**
     * Only an explicit FALSE disables the debug view; a null config value still shows it.
     */
    private void showPageInfo(final Activity activity) {
        if (Boolean.FALSE.equals(Kanas.get().getConfig().showPageInfoView())) {
            return;
        }
        getMainHandler().post(() -> addDebugView(activity));
    }

    private void refreshPageInfoView() {
        if (Boolean.FALSE.equals(Kanas.get().getConfig().showPageInfoView())) {
            return;
        }
        getMainHandler().post(this::updatePageInfoView);
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Replaces the weak reference only when it was cleared or points to a different activity.
     */
    private void trackActivity(Activity activity) {
        Activity current = activityRef == null ? null : activityRef.get();
        if (current == null || current != activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Creates and registers a record on demand, so callbacks for an activity never seen in
     * onActivityCreated still get one.
     */
    @NonNull
    private ActivityPageRecord pageFor(@NonNull Activity activity) {
        int hash = activity.hashCode();
        ActivityPageRecord value = activityPages.get(hash);
        if (value == null) {
            value = new ActivityPageRecord(activity, currentRecordIfAttached(), reporter);
            activityPages.append(hash, value);
        }
        return value;
    }

    /**
     * Refreshes the debug view that addDebugView attached, found through the id that addDebugView
     * assigns.
     */
    final void updatePageInfoView() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        if (view == null) {
            return;
        }
        PageInfoView pageInfoView = (PageInfoView) view.findViewById(com.kwai.sdk.R.id.kanas_debug_layout_page_info);
        if (pageInfoView != null) {
            pageInfoView.refresh();
        }
    }

    /**
     * Adds a PageInfoView to the decor view, tagged with the id updatePageInfoView looks up.
     */
    public static void addDebugView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        if (view == null) {
            return;
        }
        PageInfoView pageInfoView = new PageInfoView(activity);
        ((ViewGroup) view).addView(pageInfoView);
        pageInfoView.setId(com.kwai.sdk.R.id.kanas_debug_layout_page_info);
        pageInfoView.bringToFront();
    }

    /**
     * A launch event is emitted only when no activity is registered yet: cold, mode 1 if
     * getColdLaunchTime() > 0, otherwise warm, mode 2.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trackActivity(activity);

        if (activityPages.size() == 0 &&
                Kanas.get().getConfig().autoLaunchEvent() &&
                ProcessNameUtils.isMainProcess(activity)) {
            ClientStat.LaunchEvent launchEvent = new ClientStat.LaunchEvent();
            if (Kanas.get().getColdLaunchTime() > 0) {
                launchEvent.cold = true;
                launchEvent.mode = 1;
                Kanas.get().addAppLaunchEvent(launchEvent);
            } else {
                launchEvent.cold = false;
                launchEvent.mode = 2;
                Kanas.get().addAppLaunchEvent(launchEvent);
            }
            OnAddLaunchEventListener addLaunchEventListener = Kanas.get().getConfig().onAddLaunchEventListener();
            if (addLaunchEventListener != null) {
                addLaunchEventListener.onAddLaunchEvent(launchEvent.cold, activity, savedInstanceState);
            }
        }
        // Pending pages are flushed before currentPage switches to the new activity, so they
        // attach to the previous page.
        if (currentPage != null) {
            // call flushPendingPages() when there is a current page
            flushPendingPages();
        } else {
            // no current page yet: drop the pages queued so far
            queueing = true;
            pendingPages.clear();
        }
        int hash = activity.hashCode();
        if (activityPages.get(hash) == null) {
            ActivityPageRecord value = new ActivityPageRecord(activity, currentRecordIfAttached(), reporter);
            activityPages.append(hash, value);
        } else if (currentPage != null) {
            // Only reached when this activity is already registered; captures the outgoing
            // record's action type before the switch below.
            lastActionType = currentPage.getCurrentRecord().getActionType();
        }
        currentPage = activityPages.get(hash);
        showPageInfo(activity);
    }

    /**
     * lastActionType is read from the outgoing record before currentPage is replaced.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        trackActivity(activity);

        ActivityPageRecord record = pageFor(activity);
        if (currentPage != record) {
            lastActionType = currentActionType();
            currentPage = record;
        }
        flushPendingPages();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trackActivity(activity);

        ActivityPageRecord record = pageFor(activity);
        if (currentPage != record) {
            lastActionType = currentActionType();
            currentPage = record;
        }
        flushPendingPages();
        // Called on every resume, after buffered pages are delivered to this record.
        record.onActivityLeave(lastActionType);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The current action type is passed only when the activity is finishing, otherwise null;
        // clearing queueing makes pages arriving while paused wait for the next start or resume.
        pageFor(activity).forceLeave(activity.isFinishing() ? currentActionType() : null);
        queueing = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * The record is saved to destroyedPages before removal so findPageRecord can still resolve its
     * tags.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        int hash = activity.hashCode();
        destroyedPages.put(hash, pageFor(activity));
        activityPages.remove(hash);
    }

    /**
     * 返回当前页面的 PageRecord，没有当前页面时返回 null
     */
    @Nullable
    public PageRecord getCurrentPageRecord() {
        return currentPage != null ? currentPage.getCurrentRecord() : null;
    }


    /**
     * Lookup order: live activities, then recently destroyed ones, then the current record as
     * fallback; a null or unmatched tag also falls back, with a log only in debug mode.
     */
    public PageRecord findPageRecord(PageTag tag) {
        if (tag == null) {
            if (Azeroth.get().isDebugMode()) {
                Log.w("Kanas", "不建议设置pageTag为null", new IllegalArgumentException());
            }
            return getCurrentPageRecord();
        }

        ActivityPageRecord activityPage = activityPages.get(tag.activityHash());
        if (activityPage == null) {
            // 找不到就从已销毁的里面找
            activityPage = destroyedPages.get(tag.activityHash());
        }

        PageRecord record = activityPage == null ? null : activityPage.getPageRecord(tag);
        if (record != null) {
            return record;
        } else {
            if (Azeroth.get().isDebugMode()) {
                Log.e("Kanas", "找不到pageTag对应的Page， pageTag: "
                        + CommonUtils.GSON.toJson(tag),
                        new IllegalArgumentException());
            }
            return getCurrentPageRecord();
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionEnabled(boolean sessionEnabled) {
        this.sessionEnabled = sessionEnabled;
    }

    public void flushCurrentPage() {
        if (currentPage != null) {
            currentPage.markResumed();
        }
    }

    /**
     * Requires the usage event enabled, the main process, a positive save interval and
     * usageStartTime set by onForeground. The first tick comes after one interval; errors are
     * swallowed.
     */
    public void startAppUsageTimer() {
        if (!Kanas.get().getConfig().autoAddAppUsageEvent() ||
                !ProcessNameUtils.isMainProcess(Azeroth.get().getContext())) {
            return;
        }

        if (Kanas.get().getConfig().appUsageSaveInterval() <= 0 || usageStartTime < 0) {
            return;
        }
        if (appUsageDisposable != null && !appUsageDisposable.isDisposed()) {
            appUsageDisposable.dispose();
        }
        appUsageDisposable = Observable.interval(Kanas.get().getConfig().appUsageSaveInterval(), TimeUnit.MILLISECONDS)
                .doOnNext(this::reportAppUsage)
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Saves the span since the previous tick and moves usageStartTime forward, so onBackground
     * only adds the remainder. Example: usageStartTime 0, tick at 60000, pending 0 saves 60000 and
     * sets usageStartTime to 60000.
     */
    private void reportAppUsage(Long tick) {
        long currentTime = SystemClock.elapsedRealtime();
        long durationMillis = currentTime - usageStartTime + AppUsageTracker.getInstance().getPendingDuration();
        usageStartTime = currentTime;
        ClientLog.ReportEvent reportEvent = Kanas.get().createAppUsageEvent(durationMillis, currentPage.getCurrentRecord());
        AppUsageTracker.getInstance().save(durationMillis, reportEvent);
    }

    public void cancelWifiStat() {
        if (wifiStatDisposable != null && !wifiStatDisposable.isDisposed()) {
            wifiStatDisposable.dispose();
        }
    }

    /**
     * Cancels any running timer first so repeated foregrounding never stacks timers; the first
     * tick comes after 5000 ms.
     */
    public void startWifiStat() {
        KanasConfig config = Kanas.get().getConfig();
        if (!config.autoWifiStatEvent() ||
                !ProcessNameUtils.isMainProcess(Azeroth.get().getContext())) {
            return;
        }
        cancelWifiStat();
        wifiStatDisposable = Observable
                .interval(WIFI_STAT_INITIAL_DELAY_MS, config.wifiStatIntervalMs(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(LifecycleCallbacks::onWifiStatTick, Functions.emptyConsumer());
    }

    public boolean isForeground() {
        return foreground;
    }

    public static void onWifiStatTick(Long tick) {
        Kanas.get().addWifiStatEvent();
    }

    /**
     * Before the first flush, pages are buffered rather than dropped; onActivityCreated discards
     * them if no page exists yet.
     */
    public void enqueuePage(Page params) {
        if (!queueing) {
            pendingPages.add(params);
        } else {
            if (currentPage != null) {
                currentPage.onPage(params);
            }
            refreshPageInfoView();
        }
    }
}
