/*
 * Describes one table column as a name, a SQL type and an ordered list of constraints, which
 * TableProperty turns into the column's part of its CREATE TABLE statement. The column index
 * starts at -1 and is set by TableProperty when it accepts the column. Equality and hashing use
 * the column name alone.
 */
package com.kwai.opensdk.gamelive.dao.property;

import android.text.TextUtils;

import com.kwai.opensdk.gamelive.dao.constraint.ColumnConstraint;

import java.util.ArrayList;

/**
 * Description : 数据列属性
 */


public class ColumnProperty {

    /**
     * Stays -1 until a TableProperty accepts this column and assigns its position in the
     * projection.
     */
    private int columnIndex = -1;

    private final ArrayList<ColumnConstraint> columnConstraintList = new ArrayList<>();

    private String columnName;

    private String dataType;

    public ColumnProperty(String coulumnName, String dataType) {
        this.columnName = coulumnName;
        this.dataType = dataType;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(dataType);
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * 数据库列下标
     *
     * @return -1：不存在
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void addColumnConstraint(ColumnConstraint columnConstraint) {
        if (columnConstraint != null) {
            columnConstraintList.add(columnConstraint);
        }
    }

    public ArrayList<ColumnConstraint> getColumnConstraintList() {
        return columnConstraintList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColumnProperty columnProperty = (ColumnProperty) o;
        // Only the names are compared; the type, constraints and index are ignored. A null
        // columnName on this side throws NullPointerException, as it does in hashCode.
        return columnName.equals(columnProperty.columnName);
    }

    @Override
    public int hashCode() {
        return columnName.hashCode();
    }

    public String getConstraintSqlString() {
        StringBuilder sb = new StringBuilder(columnConstraintList.size() * 10);
        for (int i = 0; i < columnConstraintList.size(); i++) {
            ColumnConstraint columnConstraint = columnConstraintList.get(i);
            // Constraint strings are concatenated with no separator, so any spacing has to come
            // from each ColumnConstraint's own SQL; an empty list yields an empty string.
            sb.append(columnConstraint.getSqlString());
        }
        return sb.toString();
    }
}
