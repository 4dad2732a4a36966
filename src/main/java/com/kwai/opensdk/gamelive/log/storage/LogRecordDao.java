/*
 * Lazily created, process-wide DAO for LogRecord rows on top of CommonDaoImpl, built from a
 * LogRecordDatabaseHelper and the GameLive context. It turns cursor rows and ContentValues into
 * LogRecord objects and narrows delete and update to a match on the _id column.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.dao.CommonDaoImpl;
import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;
import com.kwai.opensdk.gamelive.log.data.LogRecord;

import java.util.List;

/**
 * 日志记录的数据访问类
 */
public class LogRecordDao extends CommonDaoImpl<LogRecord> {
    private static final String CRITERIA_UNIQUE = "_id";
    private static LogRecordDao sInstance;


    /**
     * Synchronized so concurrent first calls from different threads end up sharing one instance.
     */
    public static synchronized LogRecordDao getInstance() {
        if(sInstance == null){
            sInstance = new LogRecordDao(new LogRecordDatabaseHelper(), GameLive.getInstance().getContext());
        }
        return sInstance;
    }

    private LogRecordDao(DatabaseHelper databaseHelper, Context context) {
        super(databaseHelper, context);
    }

    @Override
    protected List<String> getLogicalPrimaryKeyColunmName(){
        return null;
    }

    @Override
    protected LogRecord getDataObject(Cursor cursor){
        return new LogRecord(cursor);
    }

    @Override
    protected LogRecord getDataObject(ContentValues values){
        return new LogRecord(values);
    }

    @Override
    public int delete(LogRecord orm){
        int deleteRows = 0;
        if(orm != null){
            // Only the id is used; other fields of orm are ignored, and a null orm deletes nothing
            // and returns 0.
            deleteRows = delete(CRITERIA_UNIQUE + "=?", new String[]{String.valueOf(orm.getId())});
        }
        return deleteRows;
    }

    @Override
    public int update(LogRecord orm) {
        int updateRows = 0;
        if(orm != null){
            // The values come from toContentValues, so fields still at their unset markers are
            // left untouched in the row.
            ContentValues values = orm.toContentValues();
            updateRows = update(values, CRITERIA_UNIQUE + "=?", new String[]{String.valueOf(orm.getId())});
        }
        return updateRows;
    }


}
