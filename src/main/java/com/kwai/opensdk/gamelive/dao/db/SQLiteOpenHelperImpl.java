/*
 * Adapts the platform SQLiteOpenHelper to a DatabaseHelper: the database name and version come
 * from the helper, and its registered tables drive schema creation and removal. onCreate builds
 * every table and its indexes inside one transaction. Upgrade and downgrade are passed on to the
 * helper. dropAllTables removes everything while holding the helper's write lock. The three
 * lifecycle callbacks synchronize on this object.
 */
package com.kwai.opensdk.gamelive.dao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.gamelive.dao.property.TableProperty;

public class SQLiteOpenHelperImpl extends SQLiteOpenHelper {
    private DatabaseHelper mDbHelper;

    public SQLiteOpenHelperImpl(DatabaseHelper dbHelper, Context context) {
        super(context, dbHelper.getDatabaseName(), null, dbHelper.getDatabaseVersion());
        this.mDbHelper = dbHelper;
        if (mDbHelper == null) {
            throw new IllegalArgumentException("DatabaseHelper is null");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (this) {
            try {
                db.beginTransaction();
                if (mDbHelper.getTablePropertyList() != null) {
                    for (int nIndex = 0; nIndex < mDbHelper.getTablePropertyList().size(); ++nIndex) {
                        TableProperty tableProperty = mDbHelper.getTablePropertyList().get(nIndex);
                        if (tableProperty != null) {
                            // create table
                            DBUtils.safeExecuteSQL(db, tableProperty.getCreateTableSql());

                            if (tableProperty.getIndexPropertyList() != null) {
                                // create the table's indexes
                                for (int i = 0; i < tableProperty.getIndexPropertyList().size(); i++) {
                                    DBUtils.safeExecuteSQL(
                                            db,
                                            tableProperty.getCreateIndexSql(tableProperty
                                                    .getIndexPropertyList().get(i)));
                                }
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();

            } catch (SQLException e) {
                Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e
                        .getMessage());
            } finally {
                // In finally, endTransaction commits when setTransactionSuccessful was reached and
                // otherwise rolls the work back.
                db.endTransaction();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int nOldVersion, int nNewVersion) {
        synchronized (this) {
            try {
                // An SQLException is logged and rethrown, so the open fails and the new
                // version is not recorded if the upgrade stopped partway.
                mDbHelper.onUpgrade(db, nOldVersion, nNewVersion);
            } catch (SQLException e) {
                Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e
                        .getMessage());
                throw e;
            }
        }
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (this) {
            try {
                // Failures are logged, not rethrown, so unlike onUpgrade the open goes ahead even
                // if the downgrade stopped partway.
                mDbHelper.onDowngrade(db, oldVersion, newVersion);
            } catch (SQLException e) {
                Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e
                        .getMessage());
            }
        }
    }

    /**
     * Drops every registered table and its indexes in one transaction while holding the helper's
     * write lock, so threads that take that lock wait until it finishes.
     */
    public void dropAllTables() {
        SQLiteDatabase db = null;
        try {
            // The write lock is taken before getWritableDatabase, which can itself run onCreate or
            // onUpgrade, so those run under the lock too.
            mDbHelper.tryLockWrite();
            db = getWritableDatabase();
            db.beginTransaction();

            for (TableProperty tblProperty : mDbHelper.getTablePropertyList()) {
                if (tblProperty != null) {
                    // Unlike onCreate, this uses execSQL directly, so the first failing statement
                    // ends the loop. The catch then leaves the transaction unmarked, and
                    // endTransaction rolls back every drop made so far.
                    db.execSQL(tblProperty.getDropTableSql());

                    if (tblProperty.getIndexPropertyList() != null) {
                        // drop the table's indexes
                        for (int i = 0; i < tblProperty.getIndexPropertyList().size(); i++) {
                            String sIndexSql = tblProperty
                                    .getDropIndexSql(tblProperty.getIndexPropertyList().get(i));
                            // A null statement is skipped.
                            if (sIndexSql != null) {
                                db.execSQL(sIndexSql);
                            }
                        }
                    }
                }
            }

            db.setTransactionSuccessful();

        } catch (SQLException e) {
            Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        } finally {
            // db stays null when getWritableDatabase threw, and in that case there is no
            // transaction to end.
            if (db != null) {
                db.endTransaction();
            }

            // Runs in finally, so the write lock is released whether the drops succeed or fail.
            mDbHelper.tryUnlockWrite();
        }
    }

}
