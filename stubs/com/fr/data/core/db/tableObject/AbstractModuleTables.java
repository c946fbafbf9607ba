// Stand-in for the core library's set of a module's tables on the platform database.
package com.fr.data.core.db.tableObject;

import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.general.FRLogger;
import com.fr.web.core.db.PlatformDB;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModuleTables {
    protected List<Object> tableObjectList = new ArrayList<Object>();

    protected abstract void initTableObjectList();

    // declares the tables, then creates those still missing
    public void createTables() {
        initTableObjectList();
        Connection connection = null;
        try {
            connection = PlatformDB.getDB().createConnection();
            Dialect dialect = DialectFactory.generateDialect(connection);
            for (Object table : tableObjectList) {
                ((TableObject) table).createTable(connection, dialect);
            }
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage(), e);
        } finally {
            DBUtils.closeConnection(connection);
        }
    }
}
