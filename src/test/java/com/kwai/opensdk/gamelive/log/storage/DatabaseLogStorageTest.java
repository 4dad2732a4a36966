/*
 * Exercises DatabaseLogStorage over the SQLite file "recordDatabase.db" in the live module's
 * context, with LogRecordBiz emptied before each test. The tests check that ids keep counting when
 * a second storage opens the same file, and that a repeated failure updates the count but not the
 * first failure time. They also check that deleting the batch getLogs returned empties the store,
 * even with a record added straight through LogRecordBiz. A separate helper-built database checks
 * that a unique index holds on a column name shared by two tables.
 */
package com.kwai.opensdk.gamelive.log.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;
import com.kwai.opensdk.gamelive.dao.db.SQLiteOpenHelperImpl;
import com.kwai.opensdk.gamelive.dao.property.IndexProperty;
import com.kwai.opensdk.gamelive.dao.property.TableProperty;
import com.kwai.opensdk.gamelive.log.data.LogRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The record_data rules of the live log store: ids, failure bookkeeping, deletion of a sent batch.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseLogStorageTest {
    private static final String DATABASE = "recordDatabase.db";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The store's database lives in the live module's context.
        GameLive.getInstance().init(app, null);
        // Emptying the store first matters because the id test counts from an empty store. With
        // leftovers, the third log added there would not get id 3.
        LogRecordBiz.deleteAll();
    }

    @Test
    public void idsCarryOnAcrossANewStorage() {
        DatabaseLogStorage first = new DatabaseLogStorage(app, DATABASE);
        first.addLog(new ClientLog.ReportEvent());
        first.addLog(new ClientLog.ReportEvent());

        // A new storage on the same database file. Its first log must get the next id, not start
        // over.
        DatabaseLogStorage second = new DatabaseLogStorage(app, DATABASE);
        second.addLog(new ClientLog.ReportEvent());

        ClientLog.ReportEvent[] logs = second.getLogs();
        assertEquals(3, logs.length);
        // The first storage gave ids 1 and 2, so the second storage's log must get 3.
        assertEquals(3L, logs[2].clientIncrementId);
    }

    @Test
    public void secondFailureKeepsTheFirstFailureTime() throws Exception {
        DatabaseLogStorage storage = new DatabaseLogStorage(app, DATABASE);
        storage.addLog(new ClientLog.ReportEvent());
        long id = storage.getLogs()[0].clientIncrementId;

        storage.updateFailureLog(id);
        long firstFailure = storage.getFailedTime(id);
        // The pause gives the second failure a later clock reading, so a rewritten failure time
        // would not match the first one.
        Thread.sleep(5);
        storage.updateFailureLog(id);

        assertTrue(firstFailure > 0);
        assertEquals(firstFailure, storage.getFailedTime(id));
        assertEquals(2, storage.getFailedCount(id));
    }

    @Test
    public void sentBatchIsDeleted() {
        DatabaseLogStorage storage = new DatabaseLogStorage(app, DATABASE);
        storage.addLog(new ClientLog.ReportEvent());
        storage.addLog(new ClientLog.ReportEvent());

        storage.deleteLog(storage.getLogs());

        // With nothing stored, getLogs returns null rather than an empty array.
        assertNull(storage.getLogs());
    }

    @Test
    public void sentBatchWithAnUnreadableRecordIsDeletedWithIt() {
        DatabaseLogStorage storage = new DatabaseLogStorage(app, DATABASE);
        storage.addLog(new ClientLog.ReportEvent());
        LogRecord unreadable = new LogRecord();
        unreadable.setLogContent(new byte[]{(byte) 0xFF});
        // This record is inserted directly at id 1000, bypassing addLog. Deleting the batch
        // getLogs returns must still leave nothing behind.
        LogRecordBiz.insertRecord(1000L, unreadable);

        storage.deleteLog(storage.getLogs());

        assertNull(storage.getLogs());
    }

    @Test
    public void uniqueIndexOnTheSameColumnNameHoldsInBothTables() {
        // A helper of its own, on "index.db" at version 1 with no upgrade steps, so it does not
        // touch the log store's file.
        DatabaseHelper helper = new DatabaseHelper() {
            public String getDatabaseName() { return "index.db"; }
            public int getDatabaseVersion() { return 1; }
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
        // Both tables get a column named "code" with a unique index on it. The assertion checks
        // the table created second, so its index must exist too.
        for (String table : new String[]{"first_table", "second_table"}) {
            helper.addTableProperty(new TableProperty(table).addColumnProperty("code", " TEXT ")
                    .addIndexProperty(new IndexProperty(true).addIndexColumnName("code")));
        }
        SQLiteDatabase db = new SQLiteOpenHelperImpl(helper, app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("code", "a");
        db.insert("second_table", null, values);

        // SQLiteDatabase.insert returns -1 when the row breaks a constraint. Here the duplicate
        // "a" breaks the unique index.
        assertEquals(-1L, db.insert("second_table", null, values));
    }
}
