// Stand-in for the core library's record database (the log of used functions): embedded H2, a file in the env folder.
package com.fr.record;

import com.fr.base.FRContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DBRecordManager {
    private static final DBRecordManager DB = new DBRecordManager();

    public static DBRecordManager getDB() {
        return DB;
    }

    // the file "recorddb" of the current env; the function record table is made on first use
    public Connection createConnection() throws SQLException {
        Connection c = DriverManager.getConnection("jdbc:h2:" + FRContext.getCurrentEnv().file("recorddb").getAbsolutePath(), "sa", "");
        try (Statement s = c.createStatement()) {
            s.execute("CREATE TABLE IF NOT EXISTS fr_functionrecord (func VARCHAR, logtime TIMESTAMP)");
        }
        return c;
    }
}
