// Stand-in for the core library's table name in SQL statements.
package com.fr.data.core.db.dml;

public class Table {
    private final String name;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
