/*
 * SQLiteOpenHelper for a local database with two tables, a log table and an event table, each
 * keyed by an integer time column. onCreate builds both tables. On any version change, up or down,
 * both tables are dropped and rebuilt inside one transaction, so stored rows are discarded rather
 * than migrated.
 */
package com.webank.normal.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    public static final String DB_NAME = "WeReportLog.db";
    public static final String TABLE_NAME_LOG = "t_report_log";
    public static final String TABLE_NAME_EVENT = "t_report_event";
    public static final String KEY_TIME = "time";
    public static final String KEY_DEFINED_NAME = "defined_name";
    public static final String KEY_DEFINED_VALUE = "defined_value";
    public static final String KEY_DEFINED_INFO = "defined_info";

    /**
     * Changing this number makes the next open call onUpgrade or onDowngrade, which wipes both
     * tables.
     */
    private static final int DB_VERSION = 2;

    /**
     * time is INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and two rows with the same time
     * value conflict on insert.
     */
    public static final String CREATE_EVENT = "create table " + TABLE_NAME_EVENT + " ("
            + KEY_TIME + " INTEGER PRIMARY KEY , "
            + KEY_DEFINED_NAME + " TEXT, "
            + KEY_DEFINED_VALUE + " TEXT,"
            + KEY_DEFINED_INFO + " TEXT)";

    public static final String CREATE_LOG = "create table " + TABLE_NAME_LOG + " ("

            + KEY_TIME + " INTEGER PRIMARY KEY , "
            + "type" + " INTEGER, "
            + "logs" + " TEXT)";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LOG);
        db.execSQL(CREATE_EVENT);
        Log.d(TAG, "Create succeeded");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade,oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        //删除所有表重新建
        db.beginTransaction();  //设置事务处理
        try {
            db.execSQL("drop table if exists " + TABLE_NAME_LOG);
            db.execSQL("drop table if exists " + TABLE_NAME_EVENT);
            // Runs inside the open transaction, so if a create fails the drops are rolled back as
            // well.
            onCreate(db);
            db.setTransactionSuccessful(); //设置事务成功
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise
            // everything since beginTransaction is rolled back.
            db.endTransaction();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onDowngrade,oldVersion=" + oldVersion + ",newVersion=" + newVersion);

        db.beginTransaction();  //设置事务处理
        try {
            db.execSQL("drop table if exists " + TABLE_NAME_LOG);
            db.execSQL("drop table if exists " + TABLE_NAME_EVENT);
            onCreate(db);
            db.setTransactionSuccessful(); //设置事务成功
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
