/*
 * Starts the Kanas logging SDK once per process and forwards app-side LogData records to it,
 * choosing the Kanas event kind from each record's LogType. init must run before reportData or any
 * send method, because they all call Kanas.get() directly. init also installs KanasKwaiLogger as
 * Azeroth's logger, so Azeroth events reach the same Kanas instance. Page, task and element events
 * share one lazily built CommonParams from getParams.
 */
package com.kwai.component.kanas;

import android.app.Application;
import com.kwai.common.internal.log.model.LogType;
import android.os.Bundle;
import android.util.Log;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Supplier;
import com.kwai.kanas.interfaces.Task;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.Arrays;
import java.util.Iterator;

public class KanasHelper {
    /**
     * Set as soon as init passes its null check, so any later init call returns without
     * reconfiguring, whatever params it brings.
     */
    public static boolean isKanasInit = false;
    public static final String TAG = "AzerothHelper";
    /**
     * Cached common params, filled by getParams on first use.
     */
    public static CommonParams mCommon;

    public static void init(Application application, final IKanasInitParams params) {
        // A null params object is logged and ignored without setting isKanasInit, so a later call
        // with real params can still initialize.
        if (params == null) {
            Log.d(TAG, "KanasHelper.init() KanasConfig is null !!");
            return;
        }

        if (isKanasInit) return;
        isKanasInit = true;

        KanasConfig config = params.getConfig();
        // A caller-supplied config is used as is. A default is built from the individual params
        // getters only when it is null.
        if (config == null) {
            // Defaults: deviceId is read through a Supplier each time Kanas calls get(), not at
            // init time. Reports go out every 1000 * 10 = 10,000 ms, logs are not encrypted, and
            // the automatic device, app-list, wifi and launch events are turned off.
            config = KanasConfig.builder(application)
                    .enableQrDebugLogger(params.enableQrDebugLogger())
                    .deviceId(new Supplier<String>() {
                        @Override
                        public String get() {
                            return params.getDeviceId();
                        }
                    })
                    .showPageInfoView(false)
                    .platform(1)
                    .hosts(params.getHosts())
                    .encryptLog(false)
                    .agent(params.getKanasAgent())
                    .logReportIntervalMs(1000 * 10)
                    .autoDeviceStatEvent(false)
                    .autoAppListStatEvent(false)
                    .autoWifiStatEvent(false)
                    .autoLaunchEvent(false)
                    .isAgreePrivacy(params.isAgreePrivacy())
                    .build();
        }

        // Installed before Kanas starts; the logger converts Azeroth events into Kanas events.
        Azeroth.get().setLogger(new KanasKwaiLogger());
        Kanas.get().startWithConfig(application, config);
    }

    public static void reportData(LogData kanasData) {
        // A type that matches no branch, including null, is dropped without any log.
        LogType type = kanasData.getKanasType();
        if (type == LogType.Element) {
            sendElement(kanasData);
        } else if (type == LogType.TASK) {
            sendTask(kanasData);
        } else if (type == LogType.PAGE) {
            sendPage(kanasData);
        } else if (type == LogType.LAUNCH) {
            sendLaunch(kanasData);
        } else if (type == LogType.CUSTOM) {
            sendCustom(kanasData);
        }
    }

    public static void sendCustom(LogData kanasData) {
        Bundle bundle = kanasData.getParams();
        // Each bundle entry becomes its own custom stat event, with its value turned to text by
        // String.valueOf. For example, {level: 3} sends key "level" with value "3". An empty or
        // null bundle sends nothing.
        if (bundle != null && bundle.size() > 0) {
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Kanas.get().addCustomStatEvent(key, String.valueOf(bundle.get(key)));
            }
        }
    }

    /**
     * Page records go through setCurrentPage, so each one becomes Kanas' current page. The
     * record's create time is passed as createDuration.
     */
    public static void sendPage(LogData kanasData) {
        Page.Builder builder = Page.builder()
                .commonParams(getParams())
                .actionType(kanasData.getActionType())
                .name(kanasData.getName())
                .status(kanasData.getStatus())
                .createDuration(kanasData.getCreateTime())
                .params(kanasData.getParams())
                .details(kanasData.getDetails());
        Kanas.get().setCurrentPage(builder.build());
    }

    /**
     * Task records carry operation type, session id, status and type on top of the fields an
     * element record has.
     */
    public static void sendTask(LogData kanasData) {
        Task.Builder builder = Task.builder()
                .commonParams(getParams())
                .action(kanasData.getAction())
                .details(kanasData.getDetails())
                .realtime(kanasData.isRealTime())
                .params(kanasData.getParams())
                .operationType(kanasData.getOperationType())
                .sessionId(kanasData.getSessionId())
                .status(kanasData.getStatus())
                .type(kanasData.getType());
        Kanas.get().addTaskEvent(builder.build());
    }

    /**
     * Element records are reported as element show events with the shared common params and no
     * page tag.
     */
    public static void sendElement(LogData kanasData) {
        Element.Builder builder = Element.builder()
                .commonParams(getParams())
                .action(kanasData.getAction())
                .details(kanasData.getDetails())
                .realtime(kanasData.isRealTime())
                .params(kanasData.getParams());
        Kanas.get().addElementShowEvent(builder.build());
    }

    /**
     * Launch records skip the builder API and fill a raw ClientStat.LaunchEvent protobuf with
     * detail, mode and source. No common params are attached.
     */
    public static void sendLaunch(LogData kanasData) {
        ClientStat.LaunchEvent launchEvent = new ClientStat.LaunchEvent();
        launchEvent.detail = kanasData.getDetails();
        launchEvent.mode = kanasData.getMode();
        launchEvent.source = kanasData.getSource();
        Kanas.get().addAppLaunchEvent(launchEvent);
    }

    /**
     * Built on the first call and reused afterwards, so every page, task and element event shares
     * the same sdkName, subBiz and realtime flag.
     */
    public static CommonParams getParams() {
        if (mCommon == null) {
            mCommon = CommonParams.builder()
                    .sdkName("ZT_GAME")
                    .subBiz("ZT_GAME")
                    .realtime(true)
                    .build();
        }
        return mCommon;
    }
}
