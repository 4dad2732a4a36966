/*
 * Sends client report events from LogStorage through LogSender on one "log-sender" HandlerThread,
 * so sending, retrying and cleanup run one after another on that thread. A first run 10 s after
 * construction starts a loop in which sendLog reschedules itself every configured interval. While
 * the network is connected, each run sends all stored events in batches of up to 1000. After a
 * successful send the batch is deleted and the largest client id seen so far is saved in
 * SharedPreferences. A failed batch is retried with growing delays, and when the retries run out
 * each event is either deleted or marked as failed in storage. clearLog later prunes old events
 * below the saved id, the public sendLog posts an outside batch onto the same thread, and quit
 * ends that thread.
 */
package com.kwai.opensdk.gamelive.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.protobuf.nano.MessageNanoPrinter;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.log.storage.LogStorage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class LogHandler {

    private static final String KEY_PROTO_LOG_REQUEST_TIMES = "proto_log_request_times";
    private static final String KEY_MAX_LAST_SUCCESS_LOG_ID = "lastMaxSuccessLogId";
    /**
     * Upper bound on events per BatchReportEvent; larger arrays are split into several sends.
     */
    private static final int MAX_LOG_NUM = 1000;
    private static final long DEFAULT_RETRY_DURATION = 4000L;
    /**
     * 30 × 24 × 3600 = 2,592,000 is an int, and multiplying by 1000L makes the result
     * 2,592,000,000 as a long without overflowing int.
     */
    private static final long MAX_RETENTION_TIME = 30 * 24 * 3600 * 1000L;//30天
    private Handler mLogSenderHandler;
    private final LogStorage mStorage;
    private final LogSender mLogSender;
    private final Context mContext;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Together with mLogRetentionTime, decides whether an event is deleted or kept once a batch
     * has used up its retries.
     */
    private final int mMaxFailedCount;
    private final long mLogRetentionTime;
    private LogConfiguration mLogConfiguration;
    private static final int INIT_DELAY_DURATION = 10 * 1000;
    /**
     * Counter seeded from preferences and saved back on each increment, so it keeps counting
     * across process restarts.
     */
    private final AtomicLong mAtomicLogRequestTimes;
    private SharedPreferences mPreferences;
    /**
     * Highest clientIncrementId recorded after a successful send; 0 means none yet. clearLog uses
     * it as the upper bound when pruning.
     */
    private long mLastSuccessLogId;

    public LogHandler(Context context, LogStorage storage, LogSender logSender, LogConfiguration config) {
        mStorage = storage;
        mLogSender = logSender;
        mContext = context;
        mLogConfiguration = config;
        mMaxFailedCount = config.getMaxFailedCount();
        // All runnables posted to this handler run in order on this one thread, so sends, retries
        // and storage updates never run at the same time as each other.
        HandlerThread thread = new HandlerThread("log-sender");
        thread.start();
        mLogSenderHandler = new Handler(thread.getLooper());
        mLogRetentionTime = config.getLogRetentionTime();
        // The first run happens 10 s later, after the preferences and mLastSuccessLogId below have
        // been loaded, and it starts the periodic send loop.
        mLogSenderHandler.postDelayed(new SafeRunnable() {
            @Override
            public void doRun() {
                sendLog();
                if (mLastSuccessLogId != 0 && Utils.isNetworkConnected(mContext)) {
                    clearLog(mLastSuccessLogId);
                }
            }
        }, INIT_DELAY_DURATION);
        // The preferences file name includes the configured database name, so each configuration
        // keeps its own counter and saved id.
        mPreferences = context.getSharedPreferences("log_" + config.getDatabaseName(), Context.MODE_PRIVATE);
        mLastSuccessLogId = mPreferences.getLong(KEY_MAX_LAST_SUCCESS_LOG_ID, 0L);
        mAtomicLogRequestTimes = new AtomicLong(mPreferences.getLong(KEY_PROTO_LOG_REQUEST_TIMES, 0L));

    }

    /**
     * For example, with 5 stored it returns 6 and saves 6; apply writes to disk without waiting.
     */
    private long getLogRequestTimes() {
        long nextOffset = mAtomicLogRequestTimes.incrementAndGet();
        mPreferences.edit()
                .putLong(KEY_PROTO_LOG_REQUEST_TIMES, nextOffset)
                .apply();
        return nextOffset;
    }

    private void sendLog() {
        // The next run is posted before the network check, so an offline run still keeps the loop
        // going.
        mLogSenderHandler.postDelayed(new SafeRunnable() {
            @Override
            public void doRun() {
                sendLog();
            }
        }, mLogConfiguration.getLogIntervalSendTime());
        if (!Utils.isNetworkConnected(mContext)) {
            return;
        }
        ClientLog.ReportEvent[] logs = mStorage.getLogs();
        sendBatchReportEvent(logs);
    }

    private void sendBatchReportEvent(ClientLog.ReportEvent[] logs) {
        // Without account info nothing is sent and the events stay in storage for a later run.
        if (GameLive.getInstance().getAccountInfo() == null) return;
        if (logs == null || logs.length <= 0) return;
        int batchSize = 0;
        if (logs.length > MAX_LOG_NUM) {
            // For example, 2500 events give ceil(2.5) = 3 batches.
            batchSize = (int) Math.ceil(logs.length * 1f / MAX_LOG_NUM);
        } else {
            batchSize = 1;
        }
        int start = 0;
        for (int i = 0; i < batchSize; i++) {
            final ClientLog.BatchReportEvent batchReportEvent = new ClientLog.BatchReportEvent();
            int batchSpitSize = MAX_LOG_NUM;
            // The last batch takes what remains: with 2500 events, i = 2 gives 3000 > 2500, so its
            // size is 2500 − 2000 = 500.
            if (i * MAX_LOG_NUM + MAX_LOG_NUM > logs.length) {
                batchSpitSize = logs.length - i * MAX_LOG_NUM;
            }
            final ClientLog.ReportEvent[] batchLogs = new ClientLog.ReportEvent[batchSpitSize];
            System.arraycopy(logs, start, batchLogs, 0, batchSpitSize);
            start += batchSpitSize;
            batchReportEvent.event = batchLogs;
            // The send runs on this thread and its boolean result decides between deleting the
            // batch and scheduling a retry.
            boolean isSuccess = mLogSender.send(batchReportEvent, null);
            if (isSuccess) {
                if ("TEST".equals(mLogConfiguration.getChannel())) {
                    saveToFile(MessageNanoPrinter.print(batchReportEvent));
                }
                // Events are removed from storage only after a send has succeeded.
                mStorage.deleteLog(batchReportEvent.event);
                // Only the last event's id is compared, and it is saved only when it is larger
                // than the stored value.
                if (batchLogs[batchLogs.length - 1] != null && batchLogs[batchLogs.length - 1].clientIncrementId > mLastSuccessLogId) {
                    mLastSuccessLogId = batchLogs[batchLogs.length - 1].clientIncrementId;
                    mPreferences.edit().putLong(KEY_MAX_LAST_SUCCESS_LOG_ID, mLastSuccessLogId).apply();
                }
            } else {
                // The first retry runs after 4 s as attempt 1, and the loop goes straight on to
                // the next batch without waiting for it.
                mLogSenderHandler.postDelayed(new SafeRunnable() {
                    @Override
                    public void doRun() {
                        innerSendLog(batchReportEvent, 1, null);
                    }
                }, DEFAULT_RETRY_DURATION);
            }
        }
    }

    private void saveToFile(String log) {
        try {
            File file = new File("/mnt/sdcard/livepartner", "live_partner_log_file.txt");
            FileWriter writer = new FileWriter(file);
            writer.append(log);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void innerSendLog(final ClientLog.BatchReportEvent batchReportEvent, final int retryCount, final Map<String, String> extraParams) {
        // Reaching attempt 3 ends retrying for this batch, and each of its events is then deleted
        // or marked as failed.
        if (retryCount >= MAX_RETRY_COUNT) {
            ClientLog.ReportEvent[] reportEvents = batchReportEvent.event;
            for (ClientLog.ReportEvent rpevent : reportEvents) {
                if (rpevent != null && mStorage != null) {
                    // An event is deleted only if more time than the retention window has passed
                    // since its recorded failure time and its failure count has reached the
                    // configured maximum; in any other case its failure record is updated instead.
                    long timeDif = System.currentTimeMillis() - mStorage.getFailedTime(rpevent.clientIncrementId);
                    if (timeDif > mLogRetentionTime && mStorage.getFailedCount(rpevent.clientIncrementId) >= mMaxFailedCount) {
                        mStorage.deleteLog(rpevent.clientIncrementId);
                    } else {
                        mStorage.updateFailureLog(rpevent.clientIncrementId);
                    }
                } else {
                    // A null event in the batch clears all of storage and stops processing the
                    // rest of the batch.
                    if (mStorage != null) {
                        mStorage.deleteAll();
                    }
                    return;
                }
            }
            return;
        }
        boolean isSuccess = mLogSender.send(batchReportEvent, extraParams);
        // This success path deletes the sent events from storage and advances the highest sent id
        // that clearLog uses.
        if (isSuccess) {
            ClientLog.ReportEvent lpevents[] = batchReportEvent.event;
            mStorage.deleteLog(lpevents);
            if (lpevents != null && lpevents[lpevents.length - 1] != null && lpevents[lpevents.length - 1].clientIncrementId > mLastSuccessLogId) {
                mLastSuccessLogId = lpevents[lpevents.length - 1].clientIncrementId;
                mPreferences.edit().putLong(KEY_MAX_LAST_SUCCESS_LOG_ID, mLastSuccessLogId).apply();
            }
        } else {
            // The delay doubles with each attempt: attempt 1 failing waits 4000 × 2 = 8000 ms, and
            // attempt 2 failing waits 16000 ms before attempt 3, which stops without sending.
            long delay = (long) (DEFAULT_RETRY_DURATION * Math.pow(2, retryCount));
            mLogSenderHandler.postDelayed(new SafeRunnable() {
                @Override
                public void doRun() {
                    innerSendLog(batchReportEvent, retryCount + 1, extraParams);
                }
            }, delay);
        }
    }

    private void clearLog(long logId) {
        // Only events with ids below the last saved id are examined, so events not yet confirmed
        // as sent are not touched here.
        ClientLog.ReportEvent[] reportEvents = mStorage.getLogBelowId(logId);
        if (reportEvents == null || reportEvents.length <= 0) {
            return;
        }
        // An event that has never failed and is over a day old is deleted on its own; otherwise,
        // an event over 30 days old clears all of storage and resets the saved id to 0. The loop
        // still continues over the array it fetched earlier.
        for (ClientLog.ReportEvent rpEvent : reportEvents) {
            if (neverFailedIn1Day(mStorage.getFailedCount(rpEvent.clientIncrementId), rpEvent)) {
                //日志一天以上且从未失败过，删除
                mStorage.deleteLog(rpEvent.clientIncrementId);
            } else if (System.currentTimeMillis() - rpEvent.clientTimestamp > MAX_RETENTION_TIME) {
                //been a month, think the log will not be upload
                mStorage.deleteAll();
                mLastSuccessLogId = 0;
                mPreferences.edit().putLong(KEY_MAX_LAST_SUCCESS_LOG_ID, mLastSuccessLogId).apply();
            }
        }
    }

    private boolean neverFailedIn1Day(int failedCount, ClientLog.ReportEvent rpevent) {
        // 24 × 3600 × 1000 = 86,400,000 ms fits in an int; the age is measured from the event's
        // clientTimestamp.
        return failedCount == 0 && (System.currentTimeMillis() - rpevent.clientTimestamp) > 24 * 3600 * 1000;
    }

    /**
     * Ends the log-sender thread once the work already due has run; later sends are dropped.
     */
    public void quit() {
        mLogSenderHandler.getLooper().quitSafely();
    }

    /**
     * A null batch or null event array is ignored; otherwise the batch is split and sent on the
     * sender thread under the same account check and retry rules as the periodic sends.
     */
    public void sendLog(final ClientLog.BatchReportEvent event) {
        if (event == null || event.event == null) {
            return;
        }
        mLogSenderHandler.post(new SafeRunnable() {
            @Override
            public void doRun() {
                sendBatchReportEvent(event.event);
            }
        });
    }
}
