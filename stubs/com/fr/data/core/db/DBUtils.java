// Stand-in for the core library's JDBC helpers.
package com.fr.data.core.db;

import com.fr.general.FRLogger;

import java.sql.Connection;
import java.sql.SQLException;

public class DBUtils {
    // commits when auto-commit is off, then closes; errors are only logged
    public static void closeConnection(Connection connection) {
        if (connection == null) {
            return;
        }
        try {
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
        } catch (SQLException e) {
            FRLogger.getLogger().error(e.getMessage());
        }
        try {
            connection.close();
        } catch (SQLException e) {
            FRLogger.getLogger().error(e.getMessage());
        }
    }
}
