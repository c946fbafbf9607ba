// Stand-in for the core library's column of a table object.
package com.fr.data.core.db.tableObject;

public class Column {
    private final String name;
    private final int type;
    private final ColumnSize size;
    private boolean primaryKey;
    private boolean allowNull = true;
    private boolean selfIncrease;

    // type: a java.sql.Types value
    public Column(String name, int type, ColumnSize size) {
        this.name = name;
        this.type = type;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public ColumnSize getSize() {
        return size;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean isAllowNull() {
        return allowNull;
    }

    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    public boolean isSelfIncrease() {
        return selfIncrease;
    }

    public void setSelfIncrease(boolean selfIncrease) {
        this.selfIncrease = selfIncrease;
    }
}
