// Stand-in for the core library's SELECT statement: every column of a table, filtered by a Where.
package com.fr.data.core.db.dml;

import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Select {
    private final Table table;
    private final Where where;

    // one dialect (H2) here, so the SQL does not depend on it
    public Select(Table table, Where where, Dialect dialect) {
        this.table = table;
        this.where = where;
    }

    public PreparedStatement prepare(Connection c) throws SQLException {
        return where.prepare(c, "SELECT * FROM " + table.getName());
    }
}
