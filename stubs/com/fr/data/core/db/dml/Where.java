// Stand-in for the core library's WHERE clause: conditions joined by AND, values bound as parameters.
package com.fr.data.core.db.dml;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Where {
    // the operators the callers use
    private static final Map<Integer, String> OPS = Map.of(1, "<>", 2, ">=", 4, "<");
    private final StringBuilder sql = new StringBuilder();
    private final List<Object[]> values = new ArrayList<Object[]>();

    public void addColumn(String column, int sqlType, int op, Object value) {
        sql.append(values.isEmpty() ? " WHERE " : " AND ").append(column).append(' ').append(OPS.get(op)).append(" ?");
        values.add(new Object[]{value instanceof Date ? new Timestamp(((Date) value).getTime()) : value, sqlType});
    }

    // the statement of the head and this clause, its values bound in order
    PreparedStatement prepare(Connection c, String head) throws SQLException {
        PreparedStatement ps = c.prepareStatement(head + sql);
        for (int i = 0; i < values.size(); i++) {
            ps.setObject(i + 1, values.get(i)[0], (Integer) values.get(i)[1]);
        }
        return ps;
    }
}
