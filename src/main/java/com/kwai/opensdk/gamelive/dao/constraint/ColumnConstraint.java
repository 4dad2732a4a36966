/*
 * Base for a column constraint that a subclass renders as SQL text. Each predicate compares the
 * shared type code against one of six constants, so at most one of them is true for a given
 * instance.
 */
package com.kwai.opensdk.gamelive.dao.constraint;

/**
 *  A constraint for a column which can be specified in table creating stage. 
 */
public abstract class ColumnConstraint {
    public final static int TYPE_NOT_NULL = 1;
    public final static int TYPE_DEFAULT = 2;
    public final static int TYPE_UNIQUE = 3;
    public final static int TYPE_PRIMARY_KEY = 4;
    public final static int TYPE_CHECK = 5;
    public final static int TYPE_COLLATE = 6;

    /**
     * Set by subclasses to one of the TYPE_ values; if left at 0, every predicate returns false.
     */
    protected int type;
    
    public abstract String getSqlString();
    
    public boolean isNotNull() {
        return type == TYPE_NOT_NULL;
    }

    public boolean isDefault() {
        return type == TYPE_DEFAULT;
    }

    public boolean isUnique() {
        return type == TYPE_UNIQUE;
    }

    public boolean isPrimaryKey() {
        return type == TYPE_PRIMARY_KEY;
    }

    public boolean isCheck() {
        return type == TYPE_CHECK;
    }

    public boolean isCollate() {
        return type == TYPE_COLLATE;
    }
    
    
}
