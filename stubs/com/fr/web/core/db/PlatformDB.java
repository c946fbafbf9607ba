// Stand-in for the core library's platform database: embedded H2, by default a file in the env folder.
package com.fr.web.core.db;

import com.fr.base.FRContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class PlatformDB {
    private static final PlatformDB DB = new PlatformDB();

    public static PlatformDB getDB() {
        return DB;
    }

    // the JDBC URL is a setting: -Dfr.platform.db.url, else the file "platformdb" of the current env
    public Connection createConnection() throws SQLException {
        String url = System.getProperty("fr.platform.db.url");
        if (url == null) {
            url = "jdbc:h2:" + FRContext.getCurrentEnv().file("platformdb").getAbsolutePath();
        }
        return DriverManager.getConnection(url, "sa", "");
    }
}
