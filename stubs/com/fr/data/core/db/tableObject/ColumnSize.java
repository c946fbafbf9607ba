// Stand-in for the core library's size of a table column (0: the type's own size).
package com.fr.data.core.db.tableObject;

public class ColumnSize {
    private final int size;

    public ColumnSize() {
        this(0);
    }

    public ColumnSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
