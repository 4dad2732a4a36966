/*
 * Routes log reporting through one lazily created implementation. The static report, init and quit
 * methods forward to a Report instance held in a nested holder class, which the JVM creates the
 * first time any of them runs. The only implementation turns an action name and a string map into
 * a task log entry. It then sends that entry back through report(LogData), which hands it to Flog.
 */
package com.kwai.common.internal.report.model;

import android.content.Context;
import android.os.Bundle;

import com.kwai.common.internal.download.model.TaskCDNDownload;
import com.kwai.common.internal.log.Flog;
import com.kwai.component.kanas.LogData;

import java.util.Iterator;
import java.util.Map;

/**
 * 类说明：
 * 日志上报统一接口
 */
public abstract class Report {
    private static final String KEY_LEVEL = "level";

    /**
     * Holder idiom: report is built when Instance is first touched, so the first static call
     * creates it once without explicit locking.
     */
    private static class Instance {
        static Report report = new KanasImpl();
    }


    public static void reportCDNDownloadTask(TaskCDNDownload taskCDNDownload) {
    }



    public static void report(LogData log) {
        Instance.report.reportImpl(log);
    }

    public static void report(String action, Map<String, String> params) {
        Instance.report.reportImpl(action, params);
    }

    public static void init(Context appContext) {
        Instance.report.initImpl(appContext);
    }

    public static void quit() {
        Instance.report.quitImpl();
    }


    protected abstract void quitImpl();

    protected abstract void reportImpl(LogData logData);

    protected abstract void reportImpl(String action, Map<String, String> params);

    protected abstract void initImpl(Context appContext);


    private static class KanasImpl extends Report {
        @Override
        protected void quitImpl() {
        }

        @Override
        protected void reportImpl(LogData logData) {
            Flog.report(logData);
        }

        @Override
        protected void reportImpl(String action, Map<String, String> params) {
            LogData.TaskBuilder taskBuilder = LogData.createTaskBuilder();
            Bundle bundle = new Bundle();
            // A null or empty map leaves the Bundle empty; otherwise each entry is copied as a
            // string extra under its own key.
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> keyValue = iterator.next();
                    bundle.putString(keyValue.getKey(), keyValue.getValue());
                }
            }
            // Every map-based report is marked real time, status 7, a click operation and a
            // user-operation log. Its session id is the text sessionId followed by the current
            // milliseconds.
            taskBuilder.action(action)
                    .params(bundle)
                    .realTime(true)
                    .sessionId("sessionId" + System.currentTimeMillis())
                    .status(7)
                    .operationType(LogOperationType.CLICK)
                    .type(ReportLogType.USER_OPERATION);
            // Goes back through the static entry point, which dispatches on this same instance to
            // reportImpl(LogData) and so to Flog.
            Report.report(taskBuilder.build());
        }

        @Override
        protected void initImpl(Context appContext) {
        }
    }
}
