/*
 * Static helpers that build SQLite statements as strings and run them on a given database. The
 * table builders turn alternating name/type entries into a column list and pass the result to
 * execSQL. The safe variants wrap these calls, or a raw statement, and log an SQLException instead
 * of throwing it. Other helpers produce "?" placeholder lists and IN or NOT IN fragments for bound
 * queries, and prefix special characters in a keyword with '/'.
 */
package com.kwai.opensdk.gamelive.dao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DBUtils {

    /**
     * delete a requested database from the application's data directory
     */
    public static boolean deleteDatabase(Context context, String dbName) {
        // Returns false without touching storage when the context is null or the name is null or
        // empty; otherwise it passes on the platform's own deleteDatabase result.
        if (context != null && !TextUtils.isEmpty(dbName)) {
            return context.deleteDatabase(dbName);
        }
        return false;
    }
    
    /**
     * args alternates column name and column type: {"title","TEXT","body","TEXT"} on table t
     * yields " CREATE VIRTUAL TABLE t USING FTS4 (title TEXT,body TEXT);". An odd trailing entry
     * is skipped because the loop stops before length - 1.
     */
    public static void createVirtualTableUsingFTS4(SQLiteDatabase db,
            String tableName, String[] args) {
        final StringBuilder sb;
        
        // Estimate we need 20 bytes per column line
        if (args != null && args.length > 0) {
            // The capacity is only a guess, since StringBuilder grows as needed; for example, 4
            // entries reserve 4*20+60 = 140 characters.
            sb = new StringBuilder(args.length * 20 + 60);
        }
        else {
            sb = new StringBuilder(128);
        }
        sb.append(DBConstants.CREATE_VIRTUAL_TABLE)
                .append(tableName)
                .append(DBConstants.USING_FTS4)
                .append('(');

        // Write all field definitions to table creation string
        for (int nCurArg = 0; nCurArg < args.length - 1; nCurArg += 2) {
            if (nCurArg != 0) {
                sb.append(',');
            }
            sb.append(args[nCurArg]).append(' ').append(args[nCurArg + 1]);
        }
        sb.append(");");

        // Launch table creating string
        db.execSQL(sb.toString());
    }
    
    /**
     * 
     * 使用前请记得检查是否存在表，防止多次创建
     * 
     * @param db
     * @param tableName
     * @param args
     */
    public static void createTable(SQLiteDatabase db, String tableName,
            String[] args) {
        // Every table built here starts with _id INTEGER PRIMARY KEY ahead of the args pairs; for
        // example, {"name","TEXT"} on table t gives " CREATE TABLE t(_id INTEGER PRIMARY KEY ,
        // name TEXT);".
        final StringBuilder sb;
        
        // Estimate we need 20 bytes per column line
        if (args != null && args.length > 0) {
            sb = new StringBuilder(args.length * 20 + 60);
        }
        else {
            sb = new StringBuilder(128);
        }
        // Adds the table name
        sb.append(DBConstants.CREATE_TABLE);
        sb.append(tableName);
        sb.append('(');

        // Write primary key id field
        sb.append(DatabaseHelper._ID).append(DBConstants.INTEGER_PRIMARY_KEY);
        // Write all field definitions to table creation string
        for (int nCurArg = 0; nCurArg < args.length - 1; nCurArg += 2) {
            // Comma between pairs; the first pair gets ", " to separate it from _id.
            if (nCurArg != 0) {
                sb.append(',');
            } else {
                sb.append(", ");
            }
            sb.append(args[nCurArg]).append(' ').append(args[nCurArg + 1]);
        }
        sb.append(");");

        // Launch table creating string
        db.execSQL(sb.toString());
    }
    
    /**
     * 
     * 特化的表创建接口，不是主键的才可以创建多列联合主键
     * 
     * @param db
     * @param tableName
     * @param args
     * @param primeKeys
     */
    public static void createTable(SQLiteDatabase db, String tableName,
            String[] args, String[] primeKeys) {
        // _id is declared as a plain INTEGER here, and the key comes from a trailing table-level
        // PRIMARY KEY clause, so several columns can form it. With args {"a","TEXT","b","TEXT"}
        // and primeKeys {"a","b"} on t, the statement is "CREATE TABLE t(_id INTEGER ,a TEXT,b
        // TEXT, PRIMARY KEY (a,b));". A null primeKeys falls back to PRIMARY KEY (_id).
        final StringBuilder sb;
        
        // Estimate we need 20 bytes per column line
        if (args != null && args.length > 0) {
            sb = new StringBuilder(args.length * 20 + 60);
        }
        else {
            sb = new StringBuilder(128);
        }
        // Adds the table name
        sb.append(DBConstants.CREATE_TABLE);
        sb.append(tableName);
        sb.append('(');

        // Write primary key id field
        sb.append(DatabaseHelper._ID).append(DBConstants.INTEGER);
        // Write all field definitions to table creation string
        for (int nCurArg = 0; nCurArg < args.length - 1; nCurArg += 2) {
            // Every pair gets a leading comma because _id always comes first.
            sb.append(',');
            sb.append(args[nCurArg]).append(' ').append(args[nCurArg + 1]);
        }
        
        
        sb.append(",").append(DBConstants.PRIMARY_KEY).append("(");

        if (primeKeys != null) {
            for (int nCurArg = 0; nCurArg < primeKeys.length; nCurArg++) {
                if (nCurArg != 0) {
                    sb.append(',');
                }
                sb.append(primeKeys[nCurArg]);
            }
        } else {
            sb.append(DatabaseHelper._ID);
        }
        sb.append("));");

        // Launch table creating string
        db.execSQL(sb.toString());
    }
    
    /**
     * Returns silently for a null database or empty SQL. An SQLException from execSQL is logged
     * under this tag and swallowed, so callers cannot tell a failed statement from a successful
     * one.
     */
    public static void safeExecuteSQL(SQLiteDatabase db, String sql) {
        if (db == null || TextUtils.isEmpty(sql)) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.e("DBUtils safeExecuteSQL",
                    TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    /**
     * Same as createTable, but a failure, such as the table already existing, is logged rather
     * than thrown.
     */
    public static void safeCreateTable(SQLiteDatabase db, String tableName, String[] args) {
        try {
            createTable(db, tableName, args);
        } catch (SQLException e) {
            Log.e("DBUtils safeCreateTable",
                    TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }
    
    /**
     * Logging wrapper around the composite-key createTable, with the same swallowing of
     * SQLException.
     */
    public static void safeCreateTable(SQLiteDatabase db, String tableName, String[] args, String[] primeKeys) {
        try {
            createTable(db, tableName, args, primeKeys);
        } catch (SQLException e) {
            Log.e("DBUtils safeCreateTable",
                    TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    /**
     * Builds "ALTER TABLE <table> ADD COLUMN <name> <type>" and runs it through safeExecuteSQL, so
     * adding a column that already exists only logs an error.
     */
    public static void safeAddColumn(SQLiteDatabase db, String tableName, String columnName,
            String columnType) {
        // alter table
        StringBuilder sb = new StringBuilder(64);
        sb.append(DBConstants.ALTER_TABLE).append(tableName).append(DBConstants.ADD_COLUMN)
                .append(columnName).append(" ").append(columnType);

        safeExecuteSQL(db, sb.toString());
    }

    /**
     * Same pattern for ALTER TABLE ... RENAME TO; a failure is logged, not thrown.
     */
    public static void safeRenameTable(SQLiteDatabase db, String tableName, String newtableName) {
        // alter table
        StringBuilder sb = new StringBuilder(64);
        sb.append(DBConstants.ALTER_TABLE).append(tableName).append(DBConstants.RENAME_TO)
                .append(newtableName);

        safeExecuteSQL(db, sb.toString());
    }
    
    /**
     * Prefixes each special character with '/' and doubles single quotes; a null keyword comes
     * back as null. Slashes are doubled first, because otherwise the '/' added before '[' and the
     * others would be doubled again. Example: "50%_a'b" becomes "50/%/_a''b".
     */
    public static String sqliteEscape(String keyWord) {
        if (keyWord != null) {
            keyWord = keyWord.replace("/", "//");
            keyWord = keyWord.replace("'", "''");
            keyWord = keyWord.replace("[", "/[");
            keyWord = keyWord.replace("]", "/]");
            keyWord = keyWord.replace("%", "/%");
            keyWord = keyWord.replace("&", "/&");
            keyWord = keyWord.replace("_", "/_");
            keyWord = keyWord.replace("(", "/(");
            keyWord = keyWord.replace(")", "/)");
        }
        return keyWord;
    }
    
    /**
     * Returns a string containing a concatenation of 'len' place holders of '?'
     * in the form of '?,?,...?'
     * 
     * @param len
     *            the number of '?' placeholders
     */
    public static String getSqlPlaceholders(int len) {
        // For len <= 0 the result is the empty string. The capacity len * 2 - 1 is exact: len = 3
        // gives "?,?,?", five characters.
        String s = "";
        if (len > 0) {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; ++i) {
                sb.append(",?");
            }
            s = sb.toString();
        }
        return s;
    }

    public static String getInClauseWithPlaceholders(String coloumnName, int len) {
        String inCluase = "";
        // Returns an empty string when the column name is empty or len <= 0, so an empty result
        // means no clause was built. Example: ("id", 2) gives " id IN ( ?,? )".
        if (!TextUtils.isEmpty(coloumnName) && len > 0) {
            StringBuilder builder = new StringBuilder(len * 2 + 15 + coloumnName.length());
            builder.append(" ").append(coloumnName).append(" IN ( ");
            builder.append(getSqlPlaceholders(len));
            builder.append(" )");

            inCluase = builder.toString();
        }
        
        return inCluase;
    }

    public static String getNotInClauseWithPlaceholders(String coloumnName, int len) {
        String notInCluase = "";
        // Same shape with NOT IN: ("id", 2) gives " id NOT IN ( ?,? )", and the larger capacity
        // makes room for the extra "NOT ".
        if (!TextUtils.isEmpty(coloumnName) && len > 0) {
            StringBuilder builder = new StringBuilder(len * 2 + 20 + coloumnName.length());
            builder.append(" ").append(coloumnName).append(" NOT IN ( ");
            builder.append(getSqlPlaceholders(len));
            builder.append(" )");

            notInCluase = builder.toString();
        }

        return notInCluase;
    }

    /**
     * @param coloumnName
     *            字段名
     * @param originalCollection
     *            原始字段值
     * @param surroundByQuotationMarks
     *            字段值是否给''包围
     * @return ArrayList<String> where子句集合 返回子句为[ coloumnName in ('value1','value2')
     *         ] 或者[ coloumnName in (value1,value2) ]
     */
    @Deprecated
    private static ArrayList<String> getWhereClauseUseINOperator(String coloumnName,
            Collection<?> originalCollection, boolean surroundByQuotationMarks) {
        // A soft limit: a chunk is closed only once its text has passed this length, so each
        // clause but the last ends up just over 4800 characters, by at most one value and its
        // comma.
        final int MAX_IN_STATEMENT_LENGTH = 4800;// 考虑到使用IN直接Where拼接方式，所以控制每个子句的长度

        // A null or empty collection returns null rather than an empty list.
        if (originalCollection == null) {
            return null;
        }
        Iterator<?> iterator = originalCollection.iterator();
        if (!iterator.hasNext()) {
            return null;
        }

        ArrayList<String> whereClauses = new ArrayList<String>();
        Object item = iterator.next();
        // A one-element collection returns a single clause right away; for example, column id with
        // value 7 gives "id IN ('7')".
        if (!iterator.hasNext()) {
            StringBuilder stringBuilder = new StringBuilder(10 + item.toString().length()
                    + coloumnName.length());
            stringBuilder.append(coloumnName).append(" IN ('").append(item.toString())
                    .append("')");
            whereClauses.add(stringBuilder.toString());
            return whereClauses;
        }

        StringBuilder stringBuilder = null;
        if (originalCollection.size() > 0) {
            // Reserves about ten characters per value, capped at the chunk limit.
            int initialSize = originalCollection.size() * 10;// 假设每个字段值平均10个字符
            if (initialSize < MAX_IN_STATEMENT_LENGTH) {
                stringBuilder = new StringBuilder(initialSize);
            } else {
                stringBuilder = new StringBuilder(MAX_IN_STATEMENT_LENGTH);
            }
        } else {
            stringBuilder = new StringBuilder(32);
        }

        if (item != null) {
            if (surroundByQuotationMarks) {
                stringBuilder.append("'").append(item).append("'");
            } else {
                stringBuilder.append(item);
            }
        }

        while (iterator.hasNext()) {
            // The length is checked before the next value is added. When it is over the limit, the
            // buffered values are wrapped into a clause and the buffer is cleared, so the comma
            // check below skips the comma for the first value of the new chunk.
            if (stringBuilder.length() > MAX_IN_STATEMENT_LENGTH) {// 如果超过长度，就重置StringBuilder



                // A trailing comma can remain when the last value appended was null; it is removed
                // before the values are wrapped.
                if (stringBuilder.toString().endsWith(",")) {
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                }
                StringBuilder stringBuilderClause = new StringBuilder(10 + stringBuilder.length()
                        + coloumnName.length());
                stringBuilderClause.append(coloumnName).append(" IN (")
                        .append(stringBuilder.toString()).append(")");
                whereClauses.add(stringBuilderClause.toString());

                stringBuilder.setLength(0);
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }

            item = iterator.next();
            if (item != null) {
                if (surroundByQuotationMarks) {
                    stringBuilder.append("'").append(item).append("'");
                } else {
                    stringBuilder.append(item);
                }
            }
        }

        // 不超过长度时且没有遍历完
        if (stringBuilder.length() > 0) {

            if (stringBuilder.toString().endsWith(",")) {
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            }
            StringBuilder stringBuilderClause = new StringBuilder(10 + stringBuilder.length()
                    + coloumnName.length());
            stringBuilderClause.append(coloumnName).append(" IN (").append(stringBuilder.toString())
                    .append(")");
            whereClauses.add(stringBuilderClause.toString());

            stringBuilder.setLength(0);
        }

        // Example: values whose joined text comes to about 10000 characters return three clauses,
        // two just over 4800 each and one holding the rest.
        return whereClauses;
    }
}
