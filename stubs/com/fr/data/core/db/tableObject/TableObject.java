// Stand-in for the core library's table declared by a module or a plugin.
package com.fr.data.core.db.tableObject;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dml.Table;

import java.sql.Connection;

public interface TableObject {
    Table getTable();

    // creates the table when it is missing
    void createTable(Connection connection, Dialect dialect);

    // brings a table made by an older version up to date
    void addNewColumnCompatibleOld(Connection connection, Dialect dialect);
}
