// Stand-in for the core library's choice of SQL dialect; the platform database is H2 here.
package com.fr.data.core.db.dialect;

import java.sql.Connection;

public class DialectFactory {
    public static Dialect generateDialect(Connection connection) {
        return new Dialect();
    }
}
