/*
 * Static helpers that the storage uses to read, insert, update and delete LogRecord rows through
 * the LogRecordDao singleton. List queries order by _id ascending, so the oldest ids come first
 * and a limit keeps the oldest ones; the bulk deletes run raw SQL against the first table
 * registered on the DAO's database helper.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.gamelive.log.data.LogRecord;

import java.util.List;

public class LogRecordBiz{

    public static List<LogRecord> getAllLogRecord(){
        return LogRecordDao.getInstance().queryList(null, null, null, null, "_id ASC ", null);
    }

    public static List<LogRecord> getLogRecords(int limit){
        // The limit is passed as text, e.g. 50 becomes "50".
        return LogRecordDao.getInstance().queryList(null, null, null, null, "_id ASC ", String.valueOf(limit));
    }

    public static void deleteRecord(LogRecord record){
        LogRecordDao.getInstance().delete(record);
    }

    /**
     * A record holding only the id is enough, since the DAO's delete matches on _id alone.
     */
    public static void deleteRecordById(long id){
        LogRecord record = new LogRecord();
        record.setId(id);
        deleteRecord(record);
    }

    public static void deleteRecordByIds(Long[] ids){
        SQLiteDatabase database = LogRecordDao.getInstance().getWritableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("delete from ");
        sql.append(LogRecordDao.getInstance().getDatabaseHelper().getFirstTableProperty().getTableName());
        sql.append(" where ");
        sql.append("_id");
        sql.append(" in (");
        // The ids are joined into the SQL text, e.g. {3,4,9} gives "delete from record_data where
        // _id in (3,4,9)"; the array must be non-empty, which DatabaseLogStorage.deleteLog checks
        // first.
        sql.append(TextUtils.join(",", ids));
        sql.append(")");
        database.execSQL(sql.toString());
    }

    public static LogRecord getLogRecordById(long id){
        StringBuilder selection =  new StringBuilder(20)
                .append("_id")
                .append("=?");

        List<LogRecord> result = LogRecordDao.getInstance().queryList(selection.toString(),
                new String[]{String.valueOf(id)}, null, null, null, "1");
        if(result == null || result.size() <= 0){
            return null;
        }
        return result.get(0);
    }

    public static void updateRecord(LogRecord record){
        LogRecordDao.getInstance().update(record);
    }

    public static void insertRecord(long id, LogRecord record){
        // The caller's record gets the id before the insert; insert failures are logged and
        // swallowed, so callers cannot tell whether the row exists.
        record.setId(id);
        try {
            LogRecordDao.getInstance().insert(record, false);
        } catch (Exception e) {
            Log.e("LogRecordBiz", TextUtils.isEmpty(e.getMessage())? "": e.getMessage());
        }

    }

    public static void deleteAll() {
        try {
            StringBuilder delete = new StringBuilder();
            SQLiteDatabase database = LogRecordDao.getInstance().getWritableDatabase();
            delete.append("delete from ");
            delete.append(LogRecordDao.getInstance().getDatabaseHelper().getFirstTableProperty().getTableName());
            // Any failure here is swallowed without logging.
            database.execSQL(delete.toString());
        }catch (Exception e){
        }

    }
}
