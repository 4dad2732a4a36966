/*
 * Holds SQL keyword fragments that are joined by string concatenation to build statements. Nearly
 * every fragment is padded with a space on each side. That lets pieces be appended back to back,
 * as in CREATE_TABLE plus a table name plus "(", without the words running together.
 */
package com.kwai.opensdk.gamelive.dao.db;

public class DBConstants {
    // SQL create keyword
    public final static String CREATE_TABLE = " CREATE TABLE ";
    /**
     * Joined with USING_FTS4 to declare a full-text virtual table, as
     * DBUtils.createVirtualTableUsingFTS4 does.
     */
    public final static String CREATE_VIRTUAL_TABLE = " CREATE VIRTUAL TABLE ";
    public final static String CREATE_INDEX = " CREATE INDEX ";
    public final static String CREATE_UNIQUE_INDEX = " CREATE UNIQUE INDEX ";
    public final static String USING_FTS4 = " USING FTS4 ";

    // SQL drop keyword
    public final static String DROP_TABLE_SQL = " DROP TABLE ";
    public final static String DROP_INDEX_SQL = " DROP INDEX ";
    public final static String DROP_TRIGGER_SQL = " DROP TRIGGER ";

    // SQL type keyword
    public final static String INTEGER_DEFAULT_ZERO = " INTEGER DEFAULT 0 ";
    /**
     * Needs a value appended after it, while INTEGER_DEFAULT_ZERO already carries one.
     */
    public final static String INTEGER_DEFAULT = " INTEGER DEFAULT ";
    public final static String INTEGER = " INTEGER ";
    public final static String TEXT = " TEXT ";
    public final static String BLOB = " BLOB ";
    public final static String PRIMARY_KEY = " PRIMARY KEY ";
    /**
     * DBUtils.createTable appends this after the _id column name, which makes _id SQLite's rowid
     * alias.
     */
    public final static String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY ";


    // SQL keywords
    public final static String ALTER_TABLE = " ALTER TABLE ";
    public final static String ADD_COLUMN = " ADD COLUMN ";
    public final static String RENAME_TO = " RENAME TO ";
    public final static String LIKE = " LIKE ";
    public final static String MATCH = " MATCH ";
    /**
     * Unlike its neighbours this has no surrounding spaces, so code that appends it must supply
     * them.
     */
    public final static String ESCAPE = "ESCAPE";
    public final static String UNIQUE = " UNIQUE ";
    public final static String IF_EXISTS = " IF EXISTS ";
    public final static String IF_NOT_EXISTS = " IF NOT EXISTS ";
    public final static String NOT_NULL = " NOT NULL ";
    public final static String ON = " ON ";
    public final static String WHERE = " WHERE ";
    public final static String CHECK = " CHECK ";
    public final static String ROLLBACK = " ROLLBACK ";
    public final static String ABORT = " ABORT ";
    public final static String FAIL = " FAIL ";
    public final static String IGNORE = " IGNORE ";
    public final static String REPLACE = " REPLACE ";
    public final static String WITHOUT_ROWID = " WITHOUT ROWID ";
    public final static String CONFLICT = " CONFLICT ";
    public final static String REFERENCES = " REFERENCES ";
    public final static String AUTOINCREMENT = " AUTOINCREMENT ";
    public final static String ASC = " ASC ";
    public final static String DESC = " DESC ";
    public final static String FOREIGN_KEY = " FOREIGN KEY ";
    public final static String DEFAULT = " DEFAULT ";
    public final static String COLLATE = " COLLATE ";

    // common SQL statement
    public final static String CRITERIA_ID = " _id=? ";

}
