/*
 * Turns pages, elements, tasks, stats and custom events into ReportEvents whose bytes go to Vader,
 * which holds one BatchUploader per Channel. Each public add method wraps its work in
 * runWhenStarted, which queues the call while config is null. startWithConfig builds the lifecycle
 * callbacks, event helper and Vader, registers the callbacks, and then replays the queue. Every
 * event takes the common package from KanasEventHelper and goes to the REAL_TIME or NORMAL channel
 * according to its CommonParams. LifecycleCallbacks receives this instance at construction, and
 * page enter and leave events come back through reportPageEvent.
 */
package com.kwai.kanas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycling;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.f.BatchUploader;
import com.kwai.kanas.g.DeviceStatCollector;
import com.kwai.kanas.g.WifiStatCollector;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.CustomProtoEvent;
import com.kwai.kanas.interfaces.CustomStatEvent;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.ExceptionEvent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.PageTag;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.page.PageElement;
import com.kwai.kanas.page.PageRecord;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The event log: turns pages, elements, tasks and stats into ReportEvents with the common package
 * and stores them in the log store, one uploader per channel. Calls made before startWithConfig
 * are kept and run when it starts.
 */
public class Kanas implements PageEventSink {
  /**
   * Created eagerly; all state below is shared by every caller through this one instance.
   */
  private static final Kanas INSTANCE = new Kanas();

  private Application application;
  private KanasConfig config;
  private KanasEventHelper eventHelper;
  private LifecycleCallbacks lifecycleCallbacks;
  private Vader vader;
  /**
   * Set at start and cleared to 0 once a cold launch event is added, so getColdLaunchTime is
   * nonzero only in between.
   */
  private long coldLaunchTime;
  /**
   * Guarded by this object's monitor and filled only while config is null.
   */
  private final List<Runnable> pendingCalls = new ArrayList<>();

  public static Kanas get() {
    return INSTANCE;
  }

  /**
   * Starts once per Application (a process has one); later calls for it are ignored.
   */
  public void startWithConfig(Application application, KanasConfig config) {
    List<Runnable> pending;
    synchronized (this) {
      // Compares by identity: a repeat call with the same Application returns before anything is
      // rebuilt.
      if (this.application == application) {
        return;
      }
      this.application = application;
      this.config = config;
      coldLaunchTime = SystemClock.elapsedRealtime();
      // lifecycleCallbacks must exist first because the event helper is constructed with it.
      lifecycleCallbacks = new LifecycleCallbacks(this);
      eventHelper = new KanasEventHelper(application, config, lifecycleCallbacks);
      // One uploader per Channel value, so the REAL_TIME or NORMAL lookup in addEvent always finds
      // an entry.
      Map<Channel, BatchUploader> uploaders = new EnumMap<>(Channel.class);
      for (Channel channel : Channel.values()) {
        uploaders.put(channel, new BatchUploader(channel));
      }
      vader = new Vader(uploaders, config.logReportIntervalMs());
      application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
      application.registerActivityLifecycleCallbacks(new ProcessLifecycle(lifecycleCallbacks));
      // The queue is copied and cleared under the lock but run after it is released. Config is
      // already set, so a replayed call that reaches runWhenStarted again runs at once instead of
      // being queued.
      pending = new ArrayList<>(pendingCalls);
      pendingCalls.clear();
    }
    // The device stat collector is registered only when the config asks for it, and outside the
    // lock.
    if (config.autoDeviceStatEvent()) {
      new DeviceStatCollector(application, config).register();
    }
    // Replayed in the order the calls were made, on the thread that called startWithConfig.
    for (Runnable call : pending) {
      call.run();
    }
  }

  public KanasConfig getConfig() {
    return config;
  }

  private void runWhenStarted(Runnable call) {
    synchronized (this) {
      // A null config is the only "not started" test; startWithConfig sets it inside the same
      // lock.
      if (config == null) {
        pendingCalls.add(call);
        return;
      }
    }
    // Runs on the caller's thread, without holding the lock.
    call.run();
  }

  private void addEvent(ClientLog.ReportEvent event, @Nullable CommonParams commonParams,
      String customType) {
    // For example, a null commonParams, as stat and app usage events pass, sends the event to
    // NORMAL.
    Channel channel = commonParams != null && commonParams.realtime() ? Channel.REAL_TIME : Channel.NORMAL;
    // customType is non-empty only for custom proto events, which pass their type.
    vader.addLog(MessageNano.toByteArray(event), channel, customType);
  }

  private void addEvent(ClientEvent.EventPackage eventPackage, @Nullable CommonParams commonParams,
      String customType) {
    // The common envelope is built from the same commonParams that decide the channel, and the
    // event package is then attached to it.
    ClientLog.ReportEvent event = eventHelper.buildCommonReportEvent(commonParams);
    event.eventPackage = eventPackage;
    addEvent(event, commonParams, customType);
  }

  public void addStatEvent(ClientStat.StatPackage statPackage) {
    runWhenStarted(() -> {
      // Built without commonParams and passed null below, so stat events go to NORMAL.
      ClientLog.ReportEvent event = eventHelper.buildCommonReportEvent();
      event.statPackage = statPackage;
      addEvent(event, null, "");
    });
  }

  public void addAppLaunchEvent(ClientStat.LaunchEvent launchEvent) {
    // Runs on the caller's thread straight away, while the stat event itself may still be waiting
    // in the queue.
    if (launchEvent.cold) {
      coldLaunchTime = 0;
    }
    ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
    statPackage.launchEvent = launchEvent;
    addStatEvent(statPackage);
  }

  public long getColdLaunchTime() {
    return coldLaunchTime;
  }

  /**
   * Builds the event without storing it; addAppUsageEvent is the path that stores one.
   */
  public ClientLog.ReportEvent createAppUsageEvent(long durationMillis, @Nullable PageRecord record) {
    ClientStat.AppUsageStatEvent usage = new ClientStat.AppUsageStatEvent();
    usage.duration = durationMillis;
    usage.urlPackage = eventHelper.buildUrlPackage(record);
    ClientLog.ReportEvent event = eventHelper.buildCommonReportEvent();
    event.statPackage = new ClientStat.StatPackage();
    event.statPackage.appUsageStatEvent = usage;
    return event;
  }

  public void addAppUsageEvent(long durationMillis, @Nullable PageRecord record) {
    runWhenStarted(() -> addEvent(createAppUsageEvent(durationMillis, record), null, ""));
  }

  public void addCustomStatEvent(String key, String value) {
    addCustomStatEvent(CustomStatEvent.builder().key(key).value(value).build());
  }

  public void addCustomStatEvent(CustomStatEvent customStatEvent) {
    runWhenStarted(() -> {
      ClientLog.ReportEvent event = eventHelper.buildCommonReportEvent(customStatEvent.commonParams());
      event.statPackage = new ClientStat.StatPackage();
      event.statPackage.customStatEvent = new ClientStat.CustomStatEvent();
      // A null key or value becomes an empty string before it goes into the proto.
      event.statPackage.customStatEvent.key = TextUtils.emptyIfNull(customStatEvent.key());
      event.statPackage.customStatEvent.value = TextUtils.emptyIfNull(customStatEvent.value());
      addEvent(event, customStatEvent.commonParams(), "");
    });
  }

  public void addExceptionEvent(ExceptionEvent exceptionEvent) {
    runWhenStarted(() -> {
      ClientLog.ReportEvent event = eventHelper.buildCommonReportEvent(exceptionEvent.commonParams());
      event.statPackage = new ClientStat.StatPackage();
      event.statPackage.exceptionEvent = new ClientStat.ExceptionEvent();
      event.statPackage.exceptionEvent.type = exceptionEvent.type();
      event.statPackage.exceptionEvent.message = TextUtils.emptyIfNull(exceptionEvent.message());
      addEvent(event, exceptionEvent.commonParams(), "");
    });
  }

  public void addCustomProtoEvent(CustomProtoEvent customProtoEvent) {
    runWhenStarted(() -> {
      ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
      eventPackage.customProtoEvent = new ClientEvent.CustomProtoEvent();
      eventPackage.customProtoEvent.type = TextUtils.emptyIfNull(customProtoEvent.type());
      // The payload is set only when present, so a null payload leaves the proto field at its
      // default.
      if (customProtoEvent.payload() != null) {
        eventPackage.customProtoEvent.payload = customProtoEvent.payload();
      }
      // The same type, null made empty, is also handed to Vader as the customType.
      addEvent(eventPackage, customProtoEvent.commonParams(),
          TextUtils.emptyIfNull(customProtoEvent.type()));
    });
  }

  public void addWifiStatEvent() {
    // Starts the scan directly, not through runWhenStarted.
    WifiStatCollector.getInstance().startScan();
  }

  public void addElementShowEvent(Element element) {
    addElementShowEvent(element, null);
  }

  /**
   * The element is shown on the tagged page (the current page without a tag) and becomes the
   * element the next page refers back to.
   */
  public void addElementShowEvent(Element element, @Nullable PageTag pageTag) {
    runWhenStarted(() -> {
      // With a null tag this finds the current page. Storing the element on that record lets
      // elementPackageOf later fill the next page's referElementPackage.
      PageRecord record = lifecycleCallbacks.findPageRecord(pageTag);
      if (record != null) {
        record.setElement(new PageElement(element.action(), element.params()));
      }
      ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
      showEvent.action = ClientEvent.ShowEvent.Action.ENTER;
      showEvent.elementPackage = eventHelper.buildElementPackage(element.action(), element.params());
      // When no record is found, buildUrlPackage receives null.
      showEvent.urlPackage = eventHelper.buildUrlPackage(record);
      showEvent.details = TextUtils.emptyIfNull(element.details());
      ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
      eventPackage.showEvent = showEvent;
      addEvent(eventPackage, element.commonParams(), "");
    });
  }

  public void addTaskEvent(Task task) {
    addTaskEvent(task, null);
  }

  public void addTaskEvent(Task task, @Nullable PageTag pageTag) {
    runWhenStarted(() -> {
      PageRecord record = lifecycleCallbacks.findPageRecord(pageTag);
      ClientEvent.TaskEvent taskEvent = new ClientEvent.TaskEvent();
      taskEvent.action = TextUtils.emptyIfNull(task.action());
      taskEvent.type = task.type();
      taskEvent.status = task.status();
      taskEvent.operationType = task.operationType();
      taskEvent.operationDirection = task.operationDirection();
      taskEvent.sessionId = TextUtils.emptyIfNull(task.sessionId());
      taskEvent.params = TextUtils.emptyIfNull(task.params());
      taskEvent.details = TextUtils.emptyIfNull(task.details());
      taskEvent.urlPackage = eventHelper.buildUrlPackage(record);
      // Taken from the record's referring page, and null when no page record was found.
      taskEvent.referUrlPackage = record == null ? null : eventHelper.buildUrlPackage(record.referPage);
      ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
      eventPackage.taskEvent = taskEvent;
      addEvent(eventPackage, task.commonParams(), "");
    });
  }

  /**
   * The page goes to the current activity's page stack; its enter and leave events follow.
   */
  public void setCurrentPage(Page page) {
    // Goes through the queue, so a page set before start is enqueued once the lifecycle callbacks
    // exist.
    runWhenStarted(() -> lifecycleCallbacks.enqueuePage(page));
  }

  @Override
  public void reportPageEvent(PageRecord record, int reportType, int enterType,
      @Nullable Integer actionType, @Nullable Integer status, @Nullable Long createDuration,
      boolean resumeBackToFlutter, boolean changeToOtherPage) {
    ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
    showEvent.type = reportType;
    showEvent.action = enterType;
    // A null actionType falls back to the record's own, and a null status falls back to SUCCESS.
    showEvent.actionType = actionType != null ? actionType : record.getActionType();
    showEvent.status = status != null ? status : ClientEvent.ShowEvent.Status.SUCCESS;
    showEvent.urlPackage = eventHelper.buildUrlPackage(record);
    showEvent.referUrlPackage = eventHelper.buildUrlPackage(record.referPage);
    showEvent.referElementPackage = elementPackageOf(record.referPage);
    showEvent.details = TextUtils.emptyIfNull(record.getDetails());
    // Leave events carry how long the page stayed. Enter events carry its creation time, with a
    // negative cost clamped: -5 becomes 0.
    if (enterType == ClientEvent.ShowEvent.Action.LEAVE) {
      showEvent.stayLength = record.getStayLength();
    } else {
      showEvent.createDuration = createDuration != null ? createDuration : Math.max(0, record.getCreatePageCost());
    }
    ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
    eventPackage.showEvent = showEvent;
    addEvent(eventPackage, record.getCommonParams(), "");
  }

  @Nullable
  private ClientEvent.ElementPackage elementPackageOf(@Nullable PageRecord record) {
    PageElement element = record == null ? null : record.getElement();
    // Null when no element was shown on the referring page.
    return element == null ? null : eventHelper.buildElementPackage(element.action, element.params);
  }

  @Nullable
  public ClientEvent.UrlPackage buildUrlPackage(@Nullable PageTag pageTag) {
    // Before startWithConfig, lifecycleCallbacks is null, so these lookups answer null.
    return lifecycleCallbacks == null ? null : eventHelper.buildUrlPackage(lifecycleCallbacks.findPageRecord(pageTag));
  }

  @Nullable
  public ClientEvent.UrlPackage buildReferUrlPackage(@Nullable PageTag pageTag) {
    PageRecord record = lifecycleCallbacks == null ? null : lifecycleCallbacks.findPageRecord(pageTag);
    return record == null ? null : eventHelper.buildUrlPackage(record.referPage);
  }

  @Nullable
  public ClientEvent.ElementPackage buildReferElementPackage(@Nullable PageTag pageTag) {
    PageRecord record = lifecycleCallbacks == null ? null : lifecycleCallbacks.findPageRecord(pageTag);
    return record == null ? null : elementPackageOf(record.referPage);
  }

  /**
   * Foreground and background come from LifecycleCallbacks, which has already rotated the session
   * and started or stopped its timers; the log store keeps its own upload period either way.
   */
  public void onAppForeground(boolean newSession) {
  }

  public void onAppBackground() {
  }

  /**
   * The app's process lifecycle: ON_START when its first activity starts, ON_STOP when the last
   * one stops (not for a configuration change), dispatched to LifecycleCallbacks' handlers.
   */
  static final class ProcessLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Lifecycling adapts LifecycleCallbacks into one observer, which is called here with a null
     * LifecycleOwner.
     */
    private final LifecycleEventObserver observer;
    private int started;
    private boolean changingConfigurations;

    ProcessLifecycle(LifecycleCallbacks callbacks) {
      observer = Lifecycling.lifecycleEventObserver(callbacks);
    }

    @Override
    public void onActivityStarted(Activity activity) {
      // Trace for a rotation: the old activity stops with changingConfigurations true and started
      // drops from 1 to 0, so no ON_STOP is sent. The new activity then starts and started goes
      // from 0 to 1, but the flag is still true, so no ON_START either, and the flag is cleared.
      // On a normal first start the flag is false and ON_START is sent.
      if (started++ == 0 && !changingConfigurations) {
        observer.onStateChanged(null, Lifecycle.Event.ON_START);
      }
      changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
      // The flag is read from the activity being stopped before the count is compared.
      changingConfigurations = activity.isChangingConfigurations();
      if (--started == 0 && !changingConfigurations) {
        observer.onStateChanged(null, Lifecycle.Event.ON_STOP);
      }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  }
}
