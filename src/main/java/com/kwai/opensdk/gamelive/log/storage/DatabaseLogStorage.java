/*
 * Stores each ClientLog.ReportEvent as a serialized blob row through LogRecordBiz, keyed by a
 * client-side counter that also becomes the event's clientIncrementId. The counter's last value
 * lives in SharedPreferences named "log_" plus the given database name, so numbering continues
 * across process restarts; the rows themselves go through the LogRecordDao singleton. Reads parse
 * each blob back into an event, and any row that fails to parse is deleted on the spot. Per row it
 * also keeps the first failure time and a failure count.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.gamelive.log.data.LogRecord;

import java.util.List;

/**
 * Description: 客户端的日志保存在数据库中
 * 日志的Id和日志的Content保存在一个表中， 可通过不同的Id检测失败次数
 */
public class DatabaseLogStorage implements LogStorage {
    private final Context mContext;
    /**
     * Last id handed out; it starts from the stored value, 0 when nothing is stored, so the very
     * first event gets id 1.
     */
    private long mLogId = -1;
    private SharedPreferences mPreferences;
    private static final String KEY_LAST_LOG_ID = "lastLogId";

    public DatabaseLogStorage(Context context, String databaseName) {
        mContext = context;
        mPreferences = context.getSharedPreferences("log_" + databaseName, Context.MODE_PRIVATE);
        mLogId = mPreferences.getLong(KEY_LAST_LOG_ID, 0);
    }

    /**
     * Looks up by exact _id; null when no row matches.
     */
    private LogRecord getLogInner(long logId) {
        return LogRecordBiz.getLogRecordById(logId);
    }

    /**
     * Always true, so every validity guard below passes.
     */
    private boolean isDataBaseValid() {
        return true;
    }

    @Override
    public ClientLog.ReportEvent[] getLogs() {
        if (!isDataBaseValid()) {
            return null;
        }
        List<LogRecord> list = LogRecordBiz.getAllLogRecord();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // One slot per row; a row that fails to parse is deleted and its slot stays null, so
        // callers must expect null entries. An empty table gives null, not an empty array.
        ClientLog.ReportEvent[] logArray = new ClientLog.ReportEvent[list.size()];
        for (int i = 0; i < list.size(); i++) {
            try {
                ClientLog.ReportEvent logRecord = new ClientLog.ReportEvent();
                logRecord = MessageNano.mergeFrom(logRecord, list.get(i).getLogContent());
                // Sets the id from the row's _id; addLog serialized the same value into the blob,
                // so both agree for rows written by addLog.
                logRecord.clientIncrementId = list.get(i).getId();
                logArray[i] = logRecord;
            } catch (Exception e) {
                Log.e("DatabaseLogStorage", "getLogs error");
                LogRecordBiz.deleteRecord(list.get(i));
            }

        }
        return logArray;
    }

    @Override
    public int getFailedCount(long id) {
        final LogRecord logRecord = getLogInner(id);
        if (logRecord == null) {
            return 0;
        } else {
            return logRecord.getFailedCount() == null ? 0 : logRecord.getFailedCount();
        }
    }

    @Override
    public ClientLog.ReportEvent getLog(long id) {
        if (!isDataBaseValid()) {
            return null;
        }
        final LogRecord logRecord = getLogInner(id);
        if (logRecord == null) {
            return null;
        }
        try {
            ClientLog.ReportEvent log = new ClientLog.ReportEvent();
            // Unlike getLogs, clientIncrementId is not reassigned here; it comes from the stored
            // bytes.
            return MessageNano.mergeFrom(log, logRecord.getLogContent());
        } catch (Exception e) {
            // protocol parse error, delete record
            LogRecordBiz.deleteRecord(logRecord);
            return null;
        }
    }

    @Override
    public void deleteLog(ClientLog.ReportEvent[] logs) {
        if (!isDataBaseValid()) {
            return;
        }
        if (logs == null || logs.length == 0) {
            return;
        }
        Long[] ids = new Long[logs.length];
        for (int i = 0; i < logs.length; i++) {
            // Null entries become -1L so the joined id list stays numeric, e.g. ids {5, null, 7}
            // give "5,-1,7".
            ids[i] = logs[i] == null ? -1L : logs[i].clientIncrementId;
        }
        try {
            // Deletes all ids in one statement; if that throws, each non-null event is deleted by
            // id one at a time instead.
            LogRecordBiz.deleteRecordByIds(ids);
        } catch (Exception e) {
            for (ClientLog.ReportEvent reportEvent : logs) {
                if (reportEvent != null) {
                    deleteLog(reportEvent.clientIncrementId);
                }
            }
        }
        // 若首条日志仍能取到，说明未删除成功，再删一次
        if (logs[0] != null && getLog(logs[0].clientIncrementId) != null) {
            // This repeat is outside the try, so an exception here reaches the caller.
            LogRecordBiz.deleteRecordByIds(ids);
        }
    }

    @Override
    public void deleteAll() {
        if (!isDataBaseValid()) {
            return;
        }
        LogRecordBiz.deleteAll();
    }

    @Override
    public void updateFailureLog(long id) {
        if (!isDataBaseValid()) {
            return;
        }
        final LogRecord record = getLogInner(id);
        if (record == null) {
            return;
        }
        // Only the first failure stamps the time; later failures keep it and just count up, e.g. a
        // count of 2 becomes 3.
        if (record.getFirstFailTimestamp() == null || record.getFirstFailTimestamp() == 0) {
            record.setFirstFailTimestamp(System.currentTimeMillis());
        }
        final int failCount = record.getFailedCount() == null ? 0 : record.getFailedCount();
        record.setFailedCount(failCount + 1);
        // The DAO update matches on _id and writes every field that is not at its unset marker.
        LogRecordBiz.updateRecord(record);
    }

    @Override
    public void deleteLog(long id) {
        if (!isDataBaseValid()) {
            return;
        }
        LogRecordBiz.deleteRecordById(id);
    }

    @Override
    public long getFailedTime(long id) {
        if (!isDataBaseValid()) {
            return 0;
        }
        final LogRecord record = getLogInner(id);
        if (record == null) {
            return 0;
        }
        // 0 means the row is missing or has never failed.
        return record.getFirstFailTimestamp() == null ? 0 : record.getFirstFailTimestamp();
    }

    @Override
    public ClientLog.ReportEvent[] getLogs(int logNum) {
        if (!isDataBaseValid()) {
            return null;
        }
        List<LogRecord> list = LogRecordBiz.getLogRecords(logNum);
        // Unlike getLogs(), an empty result gives a zero-length array instead of null; parse
        // failures again leave null slots.
        ClientLog.ReportEvent[] logArray = new ClientLog.ReportEvent[list.size()];
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    ClientLog.ReportEvent logRecord = new ClientLog.ReportEvent();
                    logRecord = MessageNano.mergeFrom(logRecord, list.get(i).getLogContent());
                    logRecord.clientIncrementId = list.get(i).getId();
                    logArray[i] = logRecord;
                } catch (Exception e) {
                    // protocol parse error, delete record
                    LogRecordBiz.deleteRecord(list.get(i));
                }

            }
        }
        return logArray;
    }

    @Override
    public void addLog(ClientLog.ReportEvent log) {
        if (!isDataBaseValid()) {
            return;
        }
        try {
            LogRecord record = new LogRecord();
            // The caller's event is modified: it gets the current time and the next id before it
            // is serialized, so the caller sees the assigned id.
            log.clientTimestamp = System.currentTimeMillis();
            // Pre-increment: with 41 stored, this event and its row both get 42, and 42 is saved
            // back.
            log.clientIncrementId = ++mLogId;
            record.setLogContent(MessageNano.toByteArray(log));

            // insertRecord logs and swallows its own failures, so the id is consumed and persisted
            // even when no row was written.
            LogRecordBiz.insertRecord(mLogId, record);
            // apply writes the counter asynchronously; within this instance the in-memory mLogId
            // is what later calls use.
            mPreferences.edit()
                    .putLong(KEY_LAST_LOG_ID, mLogId)
                    .apply();
        } catch (Exception e) {
            Log.e("DatabaseLogStorage", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    @Override
    public ClientLog.ReportEvent[] getLogBelowId(long id) {
        // Returns only the record with exactly this id, or null if there is none. A record that
        // fails to parse is deleted and null is returned.
        LogRecord record = LogRecordBiz.getLogRecordById(id);
        if (record != null) {
            ClientLog.ReportEvent[] events = new ClientLog.ReportEvent[1];
            try {
                ClientLog.ReportEvent log = new ClientLog.ReportEvent();
                log = (ClientLog.ReportEvent) MessageNano.mergeFrom(log, record.getLogContent());
                // As in getLogs, the id comes from the row.
                log.clientIncrementId = record.getId();
                events[0] = log;
            } catch (Exception e) {
                // protocol parse error, delete record
                LogRecordBiz.deleteRecord(record);
                return null;
            }
            return events;
        }
        return null;
    }
}
