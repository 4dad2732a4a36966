/*
 * Base class for one database. A subclass supplies the name, version and upgrade logic, and
 * registers table descriptions that SQLiteOpenHelperImpl reads to create and drop tables. It also
 * owns a read-write lock, with lenient lock and unlock helpers that swallow every exception.
 */
package com.kwai.opensdk.gamelive.dao.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.gamelive.dao.property.TableProperty;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class DatabaseHelper {
    public final static String _ID = "_id";

    /**
     * Registration order matters, because the first entry is the one getFirstTableProperty and
     * getColumnIndex use.
     */
    private final ArrayList<TableProperty> mTablePropertyList;
    protected final ReentrantReadWriteLock mReadWriteLock;

    public DatabaseHelper() {
        mTablePropertyList = new ArrayList<TableProperty>();
        mReadWriteLock = new ReentrantReadWriteLock(false);
    }
    
    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /**
     * upgrade the database
     */
    public abstract void onUpgrade(SQLiteDatabase db, int nOldVersion, int nNewVersion);

    /**
     * downgrade the database
     */
    public void onDowngrade(SQLiteDatabase db, int nOldVersion, int nNewVersion) {
        // The default only logs and changes no tables.
        Log.w("DatabaseHelper", "try downgrade database " + this.getDatabaseName() + " from "
                + nOldVersion + " to " + nNewVersion);
    };

    public final ArrayList<TableProperty> getTablePropertyList() {
        return mTablePropertyList;
    }

    public final void addTableProperty(TableProperty tblProperty) {
        // Null entries and entries already present (by equals) are ignored, so each table is
        // registered once.
        if (tblProperty != null && !mTablePropertyList.contains(tblProperty)) {
            mTablePropertyList.add(tblProperty);
        }
    }

    public final TableProperty getFirstTableProperty() {
        if (!mTablePropertyList.isEmpty()) {
            return mTablePropertyList.get(0);
        }
        return null;
    }
    
    public final TableProperty getTableProperty(String tblName) {
        if (!TextUtils.isEmpty(tblName)) {
            for (TableProperty tableProperty : mTablePropertyList) {
                if (tblName.equals(tableProperty.getTableName())) {
                    return tableProperty;
                }
            }
        }
        return null;
    }

    /**
     * Looks only in the first registered table: -1 when none is registered, otherwise whatever
     * that table's lookup returns.
     */
    public final int getColumnIndex(String collumnName) {
        int nIdx = -1;
        if (getFirstTableProperty() != null) {
            nIdx = getFirstTableProperty().getColumnIndex(collumnName);
        }
        return nIdx;
    }
    
    
    /**
     * Releases one read hold of the current thread; if it holds none, ReentrantReadWriteLock
     * throws IllegalMonitorStateException, which is swallowed here.
     */
    public void tryUnlockRead() {
        try {
            mReadWriteLock.readLock().unlock();
        } catch (Exception ex) {
        }
    }

    public void tryLockRead() {
        try {
            // Dropping an existing hold first keeps a thread from stacking read holds across
            // repeated calls.
            tryUnlockRead();
            mReadWriteLock.readLock().lock();
        } catch (Exception ex) {
        }
    }

    public void tryUnlockWrite() {
        try {
            // Checking ownership first avoids the exception that unlock throws on a thread without
            // the write lock.
            if (mReadWriteLock.isWriteLockedByCurrentThread()) {
                mReadWriteLock.writeLock().unlock();
            }
        } catch (Exception ex) {
        }
    }
    
    public void tryLockWrite() {
        try {
            // ReentrantReadWriteLock cannot upgrade a read hold to the write lock, so a thread
            // still holding a read hold would block forever waiting; one read hold is released
            // first.
            tryUnlockRead();
            if (!mReadWriteLock.isWriteLockedByCurrentThread()) {
                mReadWriteLock.writeLock().lock();
            }
        } catch (Exception ex) {
        }
    }
}
