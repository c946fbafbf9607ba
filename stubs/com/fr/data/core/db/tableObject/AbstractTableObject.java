// Stand-in for the core library's table object: DDL over JDBC from the columns of initColumns().
package com.fr.data.core.db.tableObject;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dml.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableObject implements TableObject {
    protected List<Column> columnsList = new ArrayList<Column>();
    // how strictly the table's existence is checked; a plain setting, 0 for the loosest
    protected int checkTableExistLevel = 1;

    protected abstract void initColumns();

    protected void addColumn(String name, int type, ColumnSize size) {
        columnsList.add(new Column(name, type, size));
    }

    protected void addColumn(String name, int type, ColumnSize size, boolean allowNull, boolean primaryKey, boolean selfIncrease) {
        Column column = new Column(name, type, size);
        column.setAllowNull(allowNull);
        column.setPrimaryKey(primaryKey);
        column.setSelfIncrease(selfIncrease);
        columnsList.add(column);
    }

    public void createTable(Connection connection, Dialect dialect) {
        if (columnsList.isEmpty()) {
            initColumns();
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTable().getName()).append(" (");
        for (int i = 0; i < columnsList.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(dialect.column2SQL(columnsList.get(i)));
        }
        execute(connection, sql.append(")").toString());
    }

    // by default an old table only needs to exist
    public void addNewColumnCompatibleOld(Connection connection, Dialect dialect) {
        createTable(connection, dialect);
    }

    // false also when the table is missing
    protected boolean findColumnInTable(String columnName, Connection connection, Table table) {
        try {
            DatabaseMetaData meta = connection.getMetaData();
            ResultSet rs = meta.getColumns(null, null, identifier(meta, table.getName()), identifier(meta, columnName));
            try {
                return rs.next();
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    protected void addColumnsToTable(Column column, Connection connection, Table table, Dialect dialect) {
        createTable(connection, dialect);
        execute(connection, "ALTER TABLE " + table.getName() + " ADD COLUMN " + dialect.column2SQL(column));
    }

    // an unquoted name as the database stores it
    private static String identifier(DatabaseMetaData meta, String name) throws SQLException {
        return meta.storesUpperCaseIdentifiers() ? name.toUpperCase() : meta.storesLowerCaseIdentifiers() ? name.toLowerCase() : name;
    }

    private static void execute(Connection connection, String sql) {
        try (Statement st = connection.createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw new RuntimeException(sql + ": " + e.getMessage(), e);
        }
    }
}
