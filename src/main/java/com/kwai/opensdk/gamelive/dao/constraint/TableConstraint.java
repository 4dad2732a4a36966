/*
 * Table-level counterpart of the column constraint base: a subclass supplies the SQL text and the
 * type code, and each predicate tests that code against one constant.
 */
package com.kwai.opensdk.gamelive.dao.constraint;

/**
 *  A constraint for a table which can be specified in table creating stage. 
 */
public abstract class TableConstraint {
    /**
     * These codes are numbered apart from the column constraint codes; for example, 2 means
     * primary key here but default there.
     */
    public final static int TYPE_UNIQUE = 1;
    public final static int TYPE_PRIMARY_KEY = 2;
    public final static int TYPE_FOREIGN_KEY = 3;
    public final static int TYPE_CHECK = 4;

    protected int type;
    
    public abstract String getSqlString();
    
    public boolean isUnique() {
        return type == TYPE_UNIQUE;
    }

    public boolean isPrimaryKey() {
        return type == TYPE_PRIMARY_KEY;
    }

    public boolean isCheck() {
        return type == TYPE_CHECK;
    }

    public boolean isForeignKey() {
        return type == TYPE_FOREIGN_KEY;
    }
    
}
