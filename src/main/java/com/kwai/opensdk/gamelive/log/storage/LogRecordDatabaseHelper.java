/*
 * Describes the log database for the DatabaseHelper base: one table, record_data, with a blob
 * column for the serialized event and two integer columns for the first failure time and the
 * failure count, both defaulting to 0. The database name returned here is fixed and does not
 * depend on the name DatabaseLogStorage receives, which only names its preferences file.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;
import com.kwai.opensdk.gamelive.dao.property.TableProperty;

/**
 * 日志记录数据库帮助类
 *
 */
public class LogRecordDatabaseHelper extends DatabaseHelper {
    private static final String TAG = "LogRecordDatabaseHelper";

    public static final String DATABASE_NAME = "recordDatabase.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "record_data";
    public static final String COLUMN_LOG_CONTENT = "log_content";
    public static final String COLUMN_FIRST_FAIL_TIMESTAMP = "first_fail_timestamp";
    public static final String COLUMN_FAILED_COUNT = "failed_count";


    public LogRecordDatabaseHelper() {
        // No _id column is declared here; LogRecord writes "_id" itself.
        TableProperty tableProperty = new TableProperty(TABLE_NAME);
        tableProperty.addColumnProperty(COLUMN_LOG_CONTENT, " BLOB ");
        tableProperty.addColumnProperty(COLUMN_FIRST_FAIL_TIMESTAMP, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_FAILED_COUNT, " INTEGER DEFAULT 0 ");
        addTableProperty(tableProperty);
    }

    @Override
    public int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
