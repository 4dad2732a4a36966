package com.kwai.opensdk.gamelive.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;
import com.kwai.opensdk.gamelive.dao.db.SQLiteOpenHelperImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of the helper's first table as T, under the helper's read/write lock.
 * Queries select the table's full projection, so a cursor's columns come in the order the table
 * declares them (_id first).
 */
public abstract class CommonDaoImpl<T extends ContentValuesable> {
    private final DatabaseHelper mDatabaseHelper;
    private final SQLiteOpenHelperImpl mOpenHelper;

    public CommonDaoImpl(DatabaseHelper databaseHelper, Context context) {
        mDatabaseHelper = databaseHelper;
        mOpenHelper = new SQLiteOpenHelperImpl(databaseHelper, context);
    }

    /** The columns that tell one row from another besides _id; null when only _id does. */
    protected abstract List<String> getLogicalPrimaryKeyColunmName();

    /** The object of the cursor's current row. */
    protected abstract T getDataObject(Cursor cursor);

    protected abstract T getDataObject(ContentValues values);

    public DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }

    public SQLiteDatabase getWritableDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    private String getTableName() {
        return mDatabaseHelper.getFirstTableProperty().getTableName();
    }

    public List<T> queryList(String selection, String[] selectionArgs, String groupBy, String having,
                             String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            mDatabaseHelper.tryLockRead();
            cursor = mOpenHelper.getReadableDatabase().query(getTableName(),
                    mDatabaseHelper.getFirstTableProperty().getFullProjection(), selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            while (cursor.moveToNext()) {
                result.add(getDataObject(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDatabaseHelper.tryUnlockRead();
        }
        return result;
    }

    /**
     * Inserts the set fields of orm and returns the new row id. With replace a row holding the
     * same _id is replaced; without it such an insert throws an SQLException.
     */
    public long insert(T orm, boolean replace) {
        try {
            mDatabaseHelper.tryLockWrite();
            return getWritableDatabase().insertWithOnConflict(getTableName(), null, orm.toContentValues(),
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
        } finally {
            mDatabaseHelper.tryUnlockWrite();
        }
    }

    public int delete(String whereClause, String[] whereArgs) {
        try {
            mDatabaseHelper.tryLockWrite();
            return getWritableDatabase().delete(getTableName(), whereClause, whereArgs);
        } finally {
            mDatabaseHelper.tryUnlockWrite();
        }
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        try {
            mDatabaseHelper.tryLockWrite();
            return getWritableDatabase().update(getTableName(), values, whereClause, whereArgs);
        } finally {
            mDatabaseHelper.tryUnlockWrite();
        }
    }

    /** Deletes the row of orm. */
    public abstract int delete(T orm);

    /** Writes orm's set fields into its row. */
    public abstract int update(T orm);
}
