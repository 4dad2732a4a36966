package com.kwai.opensdk.gamelive.dao.property;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Description : sqlite索引
 */

public class IndexProperty {
    /**
     * 列名
     */
    private final ArrayList<String> indexColunmNameList = new ArrayList<>();

    /**
     * 是否是唯一索引
     */
    private boolean isUnique = false;

    /**
     * where子句
     */
    private String whereClause;

    public IndexProperty() {
    }

    public IndexProperty(boolean isUnique) {
        this.isUnique = isUnique;
    }

    public boolean isUnique() {
        return isUnique;
    }

    public void setUnique(boolean unique) {
        isUnique = unique;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    /**
     * Empty names are ignored. Returns this so calls can be chained.
     */
    public IndexProperty addIndexColumnName(String columnName) {
        if (!TextUtils.isEmpty(columnName)) {
            indexColunmNameList.add(columnName);
        }
        return this;
    }

    /**
     * 由字段名称生成的索引名
     */
    public String getIndexName() {
        // An empty name makes getDropIndexSql return null.
        if (indexColunmNameList.isEmpty()) {
            return "";
        }
        if (indexColunmNameList.size() == 1) {
            // The name depends only on the column names and uniqueness, never on the table or
            // where clause. SQLite index names are shared across the whole database, so
            // TableProperty prefixes the table name to it in the SQL it builds.
            return isUnique ?
                    "unique_single_index_" + indexColunmNameList.get(0) : "single_index_" + indexColunmNameList.get(0);
        }
        // Example: unique over columns a and b gives "unique_multi_index_a_b".
        return isUnique ?
                "unique_multi_index_" + TextUtils.join("_", indexColunmNameList) :
                "multi_index_" + TextUtils.join("_", indexColunmNameList);
    }

    public ArrayList<String> getIndexColunmNameList() {
        return indexColunmNameList;
    }
}
