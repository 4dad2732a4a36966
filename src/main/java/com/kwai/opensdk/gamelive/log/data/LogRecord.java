/*
 * Holds one cached log row (an id, the serialized event bytes, the time of the first failed upload
 * and the failure count) and converts it to and from a Cursor row or ContentValues for the DAO.
 * toContentValues writes only fields that differ from their "unset" markers, and
 * updateByContentValues overwrites only the keys that are present, so a partial ContentValues
 * leaves the other fields as they were.
 */
package com.kwai.opensdk.gamelive.log.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.kwai.opensdk.gamelive.dao.ContentValuesable;

/**
 * 缓存的Log object
 */
public class LogRecord implements ContentValuesable {
    /**
     * -2147389650L marks an id that was never set; toContentValues leaves "_id" out while the id
     * still equals it.
     */
    private long id = -2147389650L;

    /**
     * Compared by reference, not by contents, in toContentValues, so only this exact shared array
     * counts as unset.
     */
    private byte[] logContent = ContentValuesable.INVALID_BYTES;
    /**
     * These defaults of 0 differ from the marker checked in toContentValues, so a fresh record
     * writes first_fail_timestamp 0 and failed_count 0.
     */
    private long firstFailTimestamp = 0L;
    private int failedCount = 0;

    public LogRecord() {
    }

    public LogRecord(Long id) {
        this.id = id;
    }

    /**
     * The boxed arguments are unboxed into primitive fields, so passing null for any of them
     * throws a NullPointerException.
     */
    public LogRecord(Long id, byte[] logContent, Long firstFailTimestamp, Integer failedCount) {
        this.id = id;
        this.logContent = logContent;
        this.firstFailTimestamp = firstFailTimestamp;
        this.failedCount = failedCount;
    }

    /**
     * Reads columns by position, so the query must return them in the order _id, log_content,
     * first_fail_timestamp, failed_count; a null cursor keeps every default.
     */
    public LogRecord(Cursor cursor) {
        if (cursor != null) {
            id = cursor.getLong(0);
            logContent = cursor.getBlob(1);
            firstFailTimestamp = cursor.getLong(2);
            failedCount = cursor.getInt(3);
        }
    }

    public LogRecord(ContentValues values) {
        updateByContentValues(values);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getLogContent() {
        return logContent;
    }

    public void setLogContent(byte[] logContent) {
        this.logContent = logContent;
    }

    public Long getFirstFailTimestamp() {
        return firstFailTimestamp;
    }

    public void setFirstFailTimestamp(Long firstFailTimestamp) {
        this.firstFailTimestamp = firstFailTimestamp;
    }

    /**
     * Boxed from a primitive field, so the result is never null.
     */
    public Integer getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(Integer failedCount) {
        this.failedCount = failedCount;
    }

    @Override
    public ContentValues toContentValues() {
        // 只写入有效值
        ContentValues values = new ContentValues(4);
        if (id != -2147389650L) {
            values.put("_id", id);
        }

        if (logContent != ContentValuesable.INVALID_BYTES) {
            values.put("log_content", logContent);
        }
        if (firstFailTimestamp != -2147389650L) {
            values.put("first_fail_timestamp", firstFailTimestamp);
        }
        if (failedCount != -2147389650) {
            values.put("failed_count", failedCount);
        }
        return values;
    }

    @Override
    public void updateByContentValues(ContentValues values) {
        if (values != null) {
            // Each key is applied only if present, so a ContentValues carrying just some columns
            // updates just those fields.
            if (values.containsKey("_id")) {
                id = values.getAsLong("_id");
            }

            if (values.containsKey("log_content")) {
                logContent = values.getAsByteArray("log_content");
            }

            if (values.containsKey("first_fail_timestamp")) {
                firstFailTimestamp = values.getAsLong("first_fail_timestamp");
            }

            if (values.containsKey("failed_count")) {
                failedCount = values.getAsInteger("failed_count");
            }
        }
    }
}
