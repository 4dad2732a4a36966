/*
 * Gathers client telemetry events (task, click, show, stat, launch and exception), wraps each in a
 * report event with a freshly built common package of identity, app, device, network, location,
 * experiment and time data, and passes its bytes to a bound logging service. Most logging methods
 * post their work to one background handler thread, so events are built in posting order and the
 * page-tracking fields are mostly touched there. Delivery uses the binder obtained by binding
 * LogService; when no binder is connected or a binder call throws, the data is sent as an Intent
 * extra through startService instead. Page lifecycle calls follow the same binder-or-Intent path
 * but run on the caller's thread.
 */
package com.kwai.opensdk.gamelive.log;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientBase;
import com.kuaishou.client.log.packages.nano.ClientCommon;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.LogBinder;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.log.service.LogService;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Owns one worker thread and one service connection per instance, while the configuration below is
 * static and shared by every instance.
 */
public class LogManager {
    @Nullable
    private Handler mWorkHandler;
    /**
     * Cached ISP name, looked up lazily and looked up again on each build while it is still empty.
     */
    private String mIsp = "";
    private Context mContext;
    /**
     * Written by the service connection callbacks and read on the worker and caller threads;
     * volatile makes the newest value visible there, and null means no live connection.
     */
    private volatile LogBinder mLogBinder;
    /**
     * Shared by the constructor and retryAddLog, so a rebind updates the same binder field.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLogBinder = LogBinder.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder sends later events down the startService path until the service
            // connects again.
            mLogBinder = null;
        }
    };
    @Nullable
    private ClientEvent.ElementPackage mReferElement;
    @Nullable
    private ClientEvent.UrlPackage mReferUrl;
    @Nullable
    private ClientEvent.UrlPackage mCurrentUrl;


    /**
     * Static and replaced by every constructor call, so the last LogManager created decides the
     * configuration for all instances.
     */
    public static LogConfiguration mConfiguration;


    /**
     * Gathers task event fields fluently; status and action are fixed at construction and each
     * setter returns the same builder for chaining.
     */
    public static class TaskEventBuilder {

        private final int mStatus;
        private final int mAction;
        private ClientEvent.ResultPackage mResultPackage;
        private ClientContent.ContentPackage mContentPackage;
        private ClientEvent.UrlPackage mUrlPackage;
        private ClientTaskDetail.TaskDetailPackage mTaskDetailPackage;
        private String mSessionId;
        private int mTrigger;
        private ClientEvent.ElementPackage mElementPackage;
        private boolean mRealTime;
        private View mView;

        public static TaskEventBuilder newBuilder(int status, int action) {
            return new TaskEventBuilder(status, action);
        }

        public TaskEventBuilder(int status, int action) {
            this.mStatus = status;
            this.mAction = action;
        }

        public TaskEventBuilder setResultPackage(ClientEvent.ResultPackage mResultPackage) {
            this.mResultPackage = mResultPackage;
            return this;
        }


        public TaskEventBuilder setContentPackage(ClientContent.ContentPackage mContentPackage) {
            this.mContentPackage = mContentPackage;
            return this;
        }

        public TaskEventBuilder setUrlPackage(ClientEvent.UrlPackage mUrlPackage) {
            this.mUrlPackage = mUrlPackage;
            return this;
        }

        public TaskEventBuilder setTaskDetailPackage(ClientTaskDetail.TaskDetailPackage mTaskDetailPackage) {
            this.mTaskDetailPackage = mTaskDetailPackage;
            return this;
        }

        public TaskEventBuilder setSessionId(String mSessionId) {
            this.mSessionId = mSessionId;
            return this;
        }

        public TaskEventBuilder setTrigger(int mTrigger) {
            this.mTrigger = mTrigger;
            return this;
        }

        public TaskEventBuilder setElementPackage(ClientEvent.ElementPackage mElementPackage) {
            this.mElementPackage = mElementPackage;
            return this;
        }

        public TaskEventBuilder setRealTime(boolean mRealTime) {
            this.mRealTime = mRealTime;
            return this;
        }

        public TaskEventBuilder setView(View mView) {
            this.mView = mView;
            return this;
        }


    }

    /**
     * Fields left unset keep Java defaults (0 or null) in the built package.
     */
    public static class ResultPackageBuilder {

        private int mCode;
        private long mTimeCost;
        private String mMessage;
        private int mDomain;

        public static ResultPackageBuilder newBuilder() {
            return new ResultPackageBuilder();
        }

        public ResultPackageBuilder setDomain(@ClientEvent.ResultPackage.ErrorDomain int domain) {
            this.mDomain = domain;
            return this;
        }

        public ResultPackageBuilder setCode(int code) {
            this.mCode = code;
            return this;
        }

        public ResultPackageBuilder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public ResultPackageBuilder setTimeCost(long timeCost) {
            this.mTimeCost = timeCost;
            return this;
        }

        /**
         * Creates a new package on each call, so one builder can be reused; for example
         * setCode(3).setTimeCost(120) gives domain 0, code 3, message null and timeCost 120.
         */
        public ClientEvent.ResultPackage build() {
            ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
            resultPackage.domain = mDomain;
            resultPackage.code = mCode;
            resultPackage.message = mMessage;
            resultPackage.timeCost = mTimeCost;
            return resultPackage;
        }

    }

    public LogManager(Context context) {
        // Set first because addLog and every package builder read the configuration.
        mConfiguration = createLogConfiguration();
        this.mContext = context;
        HandlerThread thread = new HandlerThread("log-manager");
        thread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // ready before any event is posted.
        mWorkHandler = new Handler(thread.getLooper());

        Intent intentService = new Intent(context, LogService.class);
        // Binding is asynchronous; the binder stays null until onServiceConnected runs, so events
        // logged right after construction go through retryAddLog.
        context.bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Serializes the event with MessageNano and sends it over the binder; any exception from the
     * binder call, as well as a missing binder, falls back to retryAddLog.
     */
    private void addLog(ClientLog.ReportEvent reportEvent, boolean realTime) {
        if (!mConfiguration.enableLog()) {
            return;
        }

        if (mLogBinder != null) {
            try {
                mLogBinder.log(realTime, MessageNano.toByteArray(reportEvent));
            } catch (Exception e) {
                retryAddLog(reportEvent);
            }
        } else {
            retryAddLog(reportEvent);
        }

    }

    /**
     * Rebinds so that later events can use the binder, and also delivers this event at once under
     * the "log" extra; the realTime flag is not carried on this path.
     */
    private void retryAddLog(ClientLog.ReportEvent reportEvent) {
        try {
            Intent intentService = new Intent(mContext, LogService.class);
            mContext.bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);

            Intent service = new Intent(mContext, LogService.class);
            service.putExtra("log", MessageNano.toByteArray(reportEvent));
            mContext.startService(service);

        } catch (Exception e) {
            // If binding or starting the service throws, the event is only written to logcat and
            // dropped.
            Log.d("logCrash", "" + reportEvent.toString());
        }
    }

    private ClientBase.IdentityPackage buildIdentityPackage() {
        ClientBase.IdentityPackage identityPackage = new ClientBase.IdentityPackage();
        // A null user id, as when no account is signed in, is reported as 0.
        identityPackage.userId = mConfiguration.getUserId() == null ? 0 : mConfiguration.getUserId();
        identityPackage.deviceId = mConfiguration.getDeviceId();
        return identityPackage;
    }

    private ClientBase.DevicePackage buildDevicePackage() {
        ClientBase.DevicePackage devicePackage = new ClientBase.DevicePackage();
        // Reports the API level number, for example "30", not the release name.
        devicePackage.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        // Produces text such as "maker(model)".
        devicePackage.model = android.os.Build.MANUFACTURER + "(" + android.os.Build.MODEL + ")";
        return devicePackage;
    }

    private ClientCommon.AppPackage buildAppPackage() {
        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        appPackage.versionName = mConfiguration.getVersionName();
        appPackage.versionCode = mConfiguration.getVersionCode();
        appPackage.channel = mConfiguration.getChannel();
        // Gives "language-country", for example "en-US", or "en-" when the locale has no country.
        appPackage.language = Locale.getDefault().getLanguage() + '-' + Locale.getDefault().getCountry();
        appPackage.platform = mConfiguration.getPlatform();
        appPackage.product = mConfiguration.getProduct();
        appPackage.packageName = mConfiguration.getPackageName() == null ? "" : mConfiguration.getPackageName();
        return appPackage;
    }

    private ClientBase.TimePackage buildTimePackage() {
        ClientBase.TimePackage timePackage = new ClientBase.TimePackage();
        Long diff = mConfiguration.getDeviceTimeDiff();
        // syncStatus is marked 1 only when a time difference is known; with the configuration
        // below it is always null, so the time package keeps its defaults.
        if (diff != null) {
            timePackage.syncStatus = 1;
            timePackage.clientTimeDiff = diff;
        }
        return timePackage;
    }

    private ClientBase.NetworkPackage buildNetworkPackage() {
        ClientBase.NetworkPackage network = new ClientBase.NetworkPackage();
        // The IP is always left empty.
        network.ip = "";
        network.type = LiveUtil.getType(mContext);
        if (TextUtils.isEmpty(mIsp)) {
            mIsp = com.kwai.common.utils.Utils.getIsp(mContext);
        }

        network.isp = mIsp;
        return network;
    }

    private ClientBase.LocationPackage buildLocationPackage() {
        ClientBase.LocationPackage location = new ClientBase.LocationPackage();
        Location configLocation = mConfiguration.getLocation();
        // Without a location all fields keep defaults; with one, each null string becomes "" while
        // latitude and longitude are copied as they are.
        if (configLocation != null) {
            location.city = configLocation.mCity == null ? "" : configLocation.mCity;
            location.country = configLocation.mCountry == null ? "" : configLocation.mCountry;
            location.latitude = configLocation.mLatitude;
            location.longitude = configLocation.mLongitude;
            location.province = configLocation.mProvince == null ? "" : configLocation.mProvince;
            location.street = configLocation.mStreet == null ? "" : configLocation.mStreet;
            location.unnormalized = configLocation.mAddress == null ? "" : configLocation.mAddress;
        }
        return location;
    }

    @NonNull
    private ClientCommon.CommonPackage buildCommonPackage() {
        ClientCommon.CommonPackage commonPackage = new ClientCommon.CommonPackage();
        commonPackage.identityPackage = buildIdentityPackage();
        commonPackage.appPackage = buildAppPackage();
        commonPackage.devicePackage = buildDevicePackage();
        commonPackage.networkPackage = buildNetworkPackage();
        commonPackage.locationPackage = buildLocationPackage();
        // Null when the A/B map is null or empty, which is always the case with the configuration
        // below.
        commonPackage.experiment = buildExperimentParams(mConfiguration.getABTestConfig());
        commonPackage.timePackage = buildTimePackage();
        return commonPackage;
    }

    /**
     * Arguments are captured and turned into the event on the worker thread, so a null urlPackage
     * falls back to mCurrentUrl as it stands when the runnable runs, not when this is called.
     */
    private void logTaskEvent(final @ClientEvent.TaskEvent.Status int status,
                              final @ClientEvent.TaskEvent.Action int action,
                              final @ClientEvent.TaskEvent.Trigger int trigger,
                              final String sessionId,
                              final ClientEvent.ElementPackage elementPackage,
                              final ClientEvent.ResultPackage resultPackage,
                              final ClientContent.ContentPackage contentPackage,
                              final ClientEvent.UrlPackage urlPackage,
                              final ClientTaskDetail.TaskDetailPackage taskDetailPackage,
                              final boolean realTime
    ) {

        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientEvent.TaskEvent taskEvent = new ClientEvent.TaskEvent();
                taskEvent.action = action;
                taskEvent.status = status;
                taskEvent.urlPackage = urlPackage != null ? urlPackage : mCurrentUrl;
                taskEvent.resultPackage = resultPackage;
                taskEvent.contentPackage = contentPackage;
                // A null session id gets a new UUID, giving each such event its own session.
                taskEvent.sessionId = sessionId != null ? sessionId : generateTaskSessionId();
                taskEvent.trigger = trigger;
                taskEvent.taskDetailPackage = taskDetailPackage;
                taskEvent.elementPackage = elementPackage;
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.taskEvent = taskEvent;
                addLog(buildReportEvent(eventPackage), realTime);
            }
        });
    }

    private ClientLog.ReportEvent buildReportEvent(ClientEvent.EventPackage eventPackage) {
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        // The timestamp is taken when the worker builds the event, so it includes any time spent
        // queued.
        reportEvent.clientTimestamp = System.currentTimeMillis();
        reportEvent.commonPackage = buildCommonPackage();
        reportEvent.eventPackage = eventPackage;
        return reportEvent;
    }

    /**
     * Array length equals the map size and order follows the map's iteration order; for example
     * {"a":"1","b":"2"} yields two experiments, while a null or empty map yields null.
     */
    private static ClientBase.Experiment[] buildExperimentParams(Map<String, String> abTestConfig) {
        ClientBase.Experiment[] experimentArray = null;
        if (abTestConfig != null && !abTestConfig.isEmpty()) {
            experimentArray = new ClientBase.Experiment[abTestConfig.size()];

            int index = 0;
            for (Map.Entry<String, String> entry : abTestConfig.entrySet()) {
                ClientBase.Experiment experiment = new ClientBase.Experiment();
                experiment.name = entry.getKey();
                experiment.value = entry.getValue();
                experimentArray[index++] = experiment;

            }
        }
        return experimentArray;
    }


    /**
     * Fixed values: the product and platform codes, channel, version name and code are constants,
     * logging is always enabled and no time difference is given; device id, user id, package name,
     * app name and location are read from the GameLive singleton on every call.
     */
    private LogConfiguration createLogConfiguration() {
        return new LogConfiguration() {
            @Override
            public int getProduct() {
                return 14;
            }

            @Override
            public int getPlatform() {
                return 1;
            }

            @Override
            public Map<String, String> getABTestConfig() {
                return null;
            }

            @Override
            public String getChannel() {
                return "RELEASE";
            }

            @Override
            public String getVersionName() {
                return "0.0.1";
            }

            @Override
            public int getVersionCode() {
                return 1;
            }

            @Override
            public String getDeviceId() {
                return DeviceIDUtil.getDeviceId(GameLive.getInstance().getContext());
            }

            @Override
            public Long getUserId() {
                if (GameLive.getInstance().getAccountInfo() != null) {
                    // The uid is parsed as a long, so a non-numeric uid throws
                    // NumberFormatException out of buildIdentityPackage.
                    return Long.parseLong(GameLive.getInstance().getAccountInfo().getUid());
                } else {
                    return null;
                }
            }

            @Override
            public int getAppDiskUsed() {
                return 0;
            }

            @Override
            public String getPackageName() {
                return GameLive.getInstance().getContext().getPackageName();
            }

            @Override
            public String getAppName() {
                return GameLive.getInstance().getAppName();
            }

            @Override
            public boolean enableLog() {
                return true;
            }

            @Override
            public Long getDeviceTimeDiff() {
                return null;
            }

            @Override
            public String getDatabaseName() {
                return "recordDatabase" + ".db";
            }

            @Override
            public LogSender createLogSender() {
                return new KwaiLogSender();
            }

            @Override
            public long getLogRetentionTime() {
                // 2 × 3600 × 1000 = 7,200,000 ms, two hours.
                return 2 * 3600 * 1000L;
            }

            @Override
            public long getLogIntervalSendTime() {
                // 2 × 60 × 1000 = 120,000 ms, two minutes.
                return 2 * 60 * 1000L;
            }

            @Override
            public int getMaxFailedCount() {
                return 20;
            }

            @Override
            public Location getLocation() {
                return GameLive.getInstance().getLiveListener().getLocation();
            }
        };

    }


    /**
     * Runs on the caller's thread, not the worker; a binder failure or a missing binder falls back
     * to an Intent carrying the "beforePageCreate" flag.
     */
    public void beforePageCreate() {
        try {
            if (mLogBinder != null) {
                mLogBinder.beforePageCreate();
            } else {
                retrySaveBeforePageCreate();
            }
        } catch (Exception e) {
            retrySaveBeforePageCreate();
        }
    }

    /**
     * Unlike retryAddLog it does not rebind, and any failure is swallowed, so the notice is lost
     * silently.
     */
    void retrySaveBeforePageCreate() {

        try {
            Intent service = new Intent(mContext, LogService.class);
            service.putExtra("beforePageCreate", true);
            mContext.startService(service);
        } catch (Exception e) {

        }
    }

    public void onPageCreate(final Activity activity) {
        // The activity is keyed by its hash code as decimal text, for example 123456 becomes
        // "123456"; two activities with equal hash codes would share a key.
        final String identify = String.valueOf(activity.hashCode());
        try {
            if (mLogBinder != null) {
                mLogBinder.onPageCreate(identify);
            } else {
                retryAddPage(identify);
            }
        } catch (Exception e) {
            retryAddPage(identify);
        }
    }

    /**
     * Sends the page key under "keyPage"; a failure is swallowed without logging.
     */
    void retryAddPage(String identify) {
        try {
            Intent service = new Intent(mContext, LogService.class);
            service.putExtra("keyPage", identify);
            mContext.startService(service);
        } catch (Exception e) {
        }
    }

    void retryDestroyPage(String identify) {
        try {
            Intent service = new Intent(mContext, LogService.class);
            // The page key travels under the "destroyCreate" extra; a failure is swallowed.
            service.putExtra("destroyCreate", identify);
            mContext.startService(service);
        } catch (Exception e) {
        }
    }

    public void clearPageInfo() {
        // Posted so that events queued earlier still see the old page values and only later ones
        // see null.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mReferElement = null;
                mReferUrl = null;
                mCurrentUrl = null;
            }
        });
    }

    public void logStatEvent(final ClientStat.StatPackage statPackage) {
        // Sends as non-real-time.
        logStatEvent(statPackage, false);
    }

    public void logStatEvent(final ClientEvent.LaunchEvent launchEvent) {
        // Builds the report by hand rather than through buildReportEvent, with the same common
        // package and timestamp.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.launchEvent = launchEvent;
                reportEvent.eventPackage = eventPackage;
                reportEvent.commonPackage = buildCommonPackage();
                reportEvent.clientTimestamp = System.currentTimeMillis();
                addLog(reportEvent, false);
            }
        });
    }


    /**
     * The realTime flag reaches only the binder call; on the startService path it is not passed
     * along.
     */
    public void logStatEvent(final ClientStat.StatPackage statPackage, final boolean realTime) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                reportEvent.statPackage = statPackage;
                reportEvent.commonPackage = buildCommonPackage();
                reportEvent.clientTimestamp = System.currentTimeMillis();
                addLog(reportEvent, realTime);
            }
        });
    }


    public void logClickEvent(final String message,
                              int type,
                              final ClientEvent.ElementPackage elementPackage,
                              final ClientContent.ContentPackage contentPackage) {
        // type is effectively final, so the runnable can capture it.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientEvent.ClickEvent clickEvent = new ClientEvent.ClickEvent();
                clickEvent.contentPackage = contentPackage;
                clickEvent.elementPackage = elementPackage;
                // Referers are read before mReferElement is replaced, so after clicks A then B, B
                // reports A as its refer element.
                clickEvent.referElementPackage = mReferElement;
                clickEvent.referUrlPackage = mReferUrl;
                clickEvent.urlPackage = mCurrentUrl;
                clickEvent.type = type;
                // A null or empty message is sent as "".
                clickEvent.extraMessage = TextUtils.isEmpty(message) ? "" : message;
                mReferElement = elementPackage;
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.clickEvent = clickEvent;
                addLog(buildReportEvent(eventPackage), false);
            }
        });
    }

    public void logClickEvent(int type, ClientEvent.ElementPackage elementPackage, ClientContent.ContentPackage contentPackage) {
        logClickEvent("", type, elementPackage, contentPackage);

    }

    public void logException(final ClientEvent.ExceptionEvent exceptionEvent) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.exceptionEvent = exceptionEvent;
                addLog(buildReportEvent(eventPackage), false);
            }
        });
    }


    public void logShowEvent(ClientEvent.ShowEvent showEvent) {
        // mCurrentUrl is read on the caller's thread here, not on the worker.
        logShowEvent(mCurrentUrl, showEvent);
    }

    public void logShowEvent(final ClientEvent.UrlPackage urlPackage, final ClientEvent.ShowEvent showEvent) {
        // The passed event is changed on the caller's thread before posting, and mReferUrl is read
        // there too; the same object is later serialized on the worker, so the caller should not
        // modify it afterwards.
        showEvent.urlPackage = urlPackage;
        showEvent.referUrlPackage = mReferUrl;
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.showEvent = showEvent;
                reportEvent.eventPackage = eventPackage;
                reportEvent.commonPackage = buildCommonPackage();
                reportEvent.clientTimestamp = System.currentTimeMillis();
                addLog(reportEvent, false);
            }
        });
    }

    /**
     * Wraps the arguments in a new ShowEvent that then takes the current and refer URLs.
     */
    public void logShowEvent(final int type,
                             final ClientEvent.ElementPackage elementPackage,
                             final ClientContent.ContentPackage contentPackage) {
        ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
        showEvent.type = type;
        showEvent.elementPackage = elementPackage;
        showEvent.contentPackage = contentPackage;
        logShowEvent(showEvent);

    }

    public String generateTaskSessionId() {
        // A random UUID string of 36 characters, so ids from separate calls do not repeat in
        // practice.
        return UUID.randomUUID().toString();
    }


}
