/*
 * Collects a table's columns, indexes and table-level constraints and renders them as SQLite
 * CREATE and DROP statements and as a query projection. Columns are kept twice: in insertion order
 * for the SQL and projection, and by name for lookup. Each accepted column receives its position
 * in the projection as its index. When the default primary key is on, _id occupies position 0, as
 * an INTEGER PRIMARY KEY column or, for an FTS4 table, as rowid AS _id, so
 * setEnableDefaultPrimaryKey must be called before any column is added. Index statements name each
 * index as the table name plus IndexProperty's generated name, so the create and drop statements
 * match.
 */
package com.kwai.opensdk.gamelive.dao.property;

import android.text.TextUtils;

import com.kwai.opensdk.gamelive.dao.constraint.TableConstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Description : 数据表属性
 */

public class TableProperty {

    private final ArrayList<TableConstraint> tableConstraintList;
    /**
     * Name-to-column lookup used to reject duplicate names and to answer getColumnIndex.
     */
    private final HashMap<String, ColumnProperty> columnPropertyHashMap;
    private final ArrayList<IndexProperty> indexPropertyList;
    /**
     * Columns in insertion order; this order drives both the CREATE TABLE column list and
     * getFullProjection.
     */
    private final ArrayList<ColumnProperty> columnPropertyList;
    /**
     * 是否是虚拟表
     */
    private boolean isVirtualTableUsingFts4 = false;
    private String tableName;
    private boolean isWithoutRowId = false;
    /**
     * When true, _id is reserved: getCreateTableSql emits it first, getFullProjection puts it at
     * position 0, and user columns start at index 1.
     */
    private boolean enableDefaultPrimaryKey = true;

    public TableProperty(String tableName) {
        columnPropertyList = new ArrayList<>();
        indexPropertyList = new ArrayList<>();
        tableConstraintList = new ArrayList<>();
        columnPropertyHashMap = new HashMap<>();
        // A null or empty name is rejected here, so every SQL builder below can append tableName
        // without checking it.
        if (!TextUtils.isEmpty(tableName)) {
            this.tableName = tableName;
        } else {
            throw new IllegalArgumentException("tableName is empty");
        }
    }

    public boolean isVirtualTableUsingFts4() {
        return isVirtualTableUsingFts4;
    }

    public void setWithoutRowId(boolean withoutRowId) {
        isWithoutRowId = withoutRowId;
    }

    /**
     * 禁用默认主键"_id"
     *
     * @param enableDefaultPrimaryKey
     */
    public void setEnableDefaultPrimaryKey(boolean enableDefaultPrimaryKey) {
        // Must be set before columns are added, because each column's index is fixed when it is
        // added, using the flag's value at that moment.
        this.enableDefaultPrimaryKey = enableDefaultPrimaryKey;
    }

    /**
     * 是否创建fts4虚拟表
     */
    public void setVirtualTableUsingFts4(boolean virtualTableUsingFts4) {
        // Switches getCreateTableSql to CREATE VIRTUAL TABLE ... USING FTS4 with no explicit _id
        // column, and makes getFullProjection read the implicit rowid under the alias _id.
        isVirtualTableUsingFts4 = virtualTableUsingFts4;
    }

    public String getTableName() {
        return tableName;
    }

    public TableProperty addColumnProperty(ColumnProperty columnProperty) {
        if (columnProperty != null && columnProperty.isValid()) {
            // With the default key on, a user column named _id is dropped silently because the
            // table already has one. A name already present is ignored, so the first definition
            // wins.
            if (enableDefaultPrimaryKey) {
                //禁用“_id”
                if (!"_id".equals(columnProperty.getColumnName())) {
                    if (columnPropertyHashMap.get(columnProperty.getColumnName()) == null) {
                        //过滤掉重复的字段
                        columnPropertyList.add(columnProperty);
                        // The index equals the new list size because _id holds position 0: the
                        // first user column gets 1, matching its slot in getFullProjection.
                        columnProperty.setColumnIndex(columnPropertyList.size());
                        columnPropertyHashMap.put(columnProperty.getColumnName(), columnProperty);
                    }
                }
            } else {
                if (columnPropertyHashMap.get(columnProperty.getColumnName()) == null) {
                    columnPropertyList.add(columnProperty);
                    // Without the default key, indexes are zero-based: the first column gets 0,
                    // the second 1.
                    columnProperty.setColumnIndex(columnPropertyList.size() - 1);
                    columnPropertyHashMap.put(columnProperty.getColumnName(), columnProperty);
                }
            }
        }
        return this;
    }

    /**
     * An empty name or type fails isValid, and the new column is then dropped without any error.
     */
    public TableProperty addColumnProperty(String coulumnName, String dataType) {
        ColumnProperty columnProperty = new ColumnProperty(coulumnName, dataType);
        addColumnProperty(columnProperty);
        return this;
    }

    public TableProperty addIndexProperty(IndexProperty indexProperty) {
        if (indexProperty != null) {
            indexPropertyList.add(indexProperty);
        }
        return this;
    }

    public TableProperty addTableConstraint(TableConstraint tableConstraint) {
        if (tableConstraint != null) {
            tableConstraintList.add(tableConstraint);
        }
        return this;
    }

    /**
     * 获取全部字段
     */
    public String[] getFullProjection() {
        String[] userEntityColumns = null;
        // With columns name and age and the default key on, the result is {"_id", "name", "age"};
        // for an FTS4 table the first entry becomes "rowid AS _id"; with the key off it is
        // {"name", "age"}.
        if (enableDefaultPrimaryKey) {
            userEntityColumns = new String[columnPropertyList.size() + 1];
        } else {
            userEntityColumns = new String[columnPropertyList.size()];
        }
        for (int i = 0; i < userEntityColumns.length; i++) {
            if (enableDefaultPrimaryKey) {
                if (i == 0) {
                    userEntityColumns[i] = isVirtualTableUsingFts4 ? "rowid AS _id" : "_id";
                } else {
                    userEntityColumns[i] = columnPropertyList.get(i - 1).getColumnName();
                }
            } else {
                userEntityColumns[i] = columnPropertyList.get(i).getColumnName();
            }
        }
        return userEntityColumns;
    }

    /**
     * 获取字段下标
     *
     * @param columnName
     * @return {@link ColumnProperty#getColumnIndex()}
     */
    public int getColumnIndex(String columnName) {
        // _id maps to 0, the slot the default key takes in getFullProjection.
        if ("_id".equals(columnName)) {
            return 0;
        } else {
            if (columnPropertyHashMap.get(columnName) != null) {
                return columnPropertyHashMap.get(columnName).getColumnIndex();
            } else {
                return -1;
            }
        }
    }

    public ArrayList<IndexProperty> getIndexPropertyList() {
        return indexPropertyList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TableProperty tableProperty = (TableProperty) o;
        // Tables are equal by name only; columns, indexes and flags are ignored.
        return tableName != null ? tableName.equals(tableProperty.tableName) : tableProperty.tableName == null;
    }

    @Override
    public int hashCode() {
        return tableName != null ? tableName.hashCode() : 0;
    }

    @Deprecated
    public HashSet<String> getAllIndexFirstColumnNameSet() {
        // Returns null rather than an empty set when no index is registered. Otherwise the set
        // holds the leading column of each non-empty index, e.g. indexes on (a, b) and on (a) give
        // {a}.
        if (indexPropertyList == null || indexPropertyList.isEmpty()) {
            return null;
        }
        HashSet<String> columnNameSet = new HashSet<>();
        for (int i = 0; i < indexPropertyList.size(); i++) {
            IndexProperty indexProperty = indexPropertyList.get(i);
            if (indexProperty != null && !indexProperty.getIndexColunmNameList().isEmpty()) {
                //第一个字段
                String firstColumnName = indexProperty.getIndexColunmNameList().get(0);
                columnNameSet.add(firstColumnName);
            }
        }
        return columnNameSet;
    }


    /**
     * 全部字段和类型 <br>
     * name,varchar(100),phone,varchar(100)
     */
    @Deprecated
    public String[] getColumnNameAndDataType() {
        // Two slots per column, name then type, with _id never included; e.g. columns name TEXT
        // and age INTEGER give {name, TEXT, age, INTEGER}.
        String[] columnList = new String[columnPropertyList.size() * 2];
        for (int i = 0; i < columnList.length; i += 2) {
            int j = i / 2;
            ColumnProperty columnProperty = columnPropertyList.get(j);
            columnList[i] = columnProperty.getColumnName();
            columnList[i + 1] = (columnProperty.getDataType());
        }
        return columnList;
    }

    /**
     * 获取建表语句
     */
    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder(
                columnPropertyList.size() * 20 + tableConstraintList.size() * 20 + getTableName().length() + 60);
        // Example with table user, columns name TEXT and age INTEGER, no constraints and the
        // default key on: " CREATE TABLE user(_id INTEGER PRIMARY KEY ,name TEXT ,age INTEGER );".
        if (isVirtualTableUsingFts4) {
            sb.append(" CREATE VIRTUAL TABLE ").append(tableName).append(" USING FTS4 ")
                    .append("(");
        } else {
            sb.append(" CREATE TABLE ").append(tableName).append("(");
            // An FTS4 table gets no explicit _id column; its rowid is aliased to _id in the
            // projection instead.
            if (enableDefaultPrimaryKey) {
                sb.append("_id").append(" INTEGER PRIMARY KEY ").append(",");
            }
        }
        for (int i = 0; i < columnPropertyList.size(); i++) {
            if (i > 0) {//为了使用append,这里要第二个开始才有逗号
                sb.append(",");
            }
            ColumnProperty columnProperty = columnPropertyList.get(i);
            //每列字段名 类型，加上约束
            sb.append(columnProperty.getColumnName()).append(" ")
                    .append(columnProperty.getDataType()).append(" ")
                    .append(columnProperty.getConstraintSqlString());
        }
        // Table-level constraints follow the columns, each preceded by a comma; a constraint with
        // empty SQL is skipped, so no stray comma appears.
        for (int i = 0; i < tableConstraintList.size(); i++) {
            TableConstraint tableConstraint = tableConstraintList.get(i);
            String sql = tableConstraint.getSqlString();
            if (!TextUtils.isEmpty(sql)) {
                sb.append(",").append(sql);
            }
        }
        sb.append(")");
        // WITHOUT ROWID goes after the closing parenthesis, as SQLite syntax requires.
        if (isWithoutRowId) {
            sb.append(" WITHOUT ROWID ");
        }
        sb.append(";");
        return sb.toString();
    }

    public String getDropTableSql() {
        StringBuilder sb = new StringBuilder(getTableName().length() + 32);
        // For table user this yields " DROP TABLE  IF EXISTS user"; IF EXISTS keeps the statement
        // from failing when the table is absent.
        sb.append(" DROP TABLE ").append(" IF EXISTS ").append(getTableName());
        return sb.toString();
    }

    public String getDropIndexSql(IndexProperty indexProperty) {
        if (indexProperty != null) {
            String indexName = indexProperty.getIndexName();
            if (!TextUtils.isEmpty(indexName)) {
                StringBuilder sb = new StringBuilder(indexName.length() + 32);
                // The index name gets the table-name prefix exactly as in getCreateIndexSql, so
                // the drop targets the same index. Null is returned for a null index or for one
                // with no columns, whose generated name is empty.
                sb.append(" DROP INDEX ").append(" IF EXISTS ").append(getTableName()).append("_").append(indexName);
                return sb.toString();
            }
            return null;
        } else {
            return null;
        }
    }

    public String getCreateIndexSql(IndexProperty indexProperty) {
        if (indexProperty != null) {
            StringBuilder sb = new StringBuilder(128 + indexProperty.getIndexColunmNameList().size() * 10 + (
                    indexProperty.getWhereClause() != null ? indexProperty.getWhereClause().length() : 0));
            if (indexProperty.isUnique()) {
                // Example: a unique index on name and age of table user gives " CREATE UNIQUE
                // INDEX  IF NOT EXISTS user_unique_multi_index_name_age ON user(name,age)". A
                // non-empty where clause is appended after WHERE, which makes it a partial index.
                sb.append(" CREATE UNIQUE INDEX ").append(" IF NOT EXISTS ").append(getTableName()).append("_")
                        .append(indexProperty.getIndexName());
            } else {
                sb.append(" CREATE INDEX ").append(" IF NOT EXISTS ").append(getTableName()).append("_")
                        .append(indexProperty.getIndexName());
            }
            sb.append(" ON ").append(getTableName());
            sb.append("(");
            sb.append(TextUtils.join(",", indexProperty.getIndexColunmNameList()));
            sb.append(")");
            if (!TextUtils.isEmpty(indexProperty.getWhereClause())) {
                sb.append(" WHERE ").append(indexProperty.getWhereClause());
            }
            return sb.toString();
        } else {
            return null;
        }
    }


}
