// Stand-in for the core library's JDBC template over the record database.
package com.fr.record;

import com.fr.data.core.db.dml.Select;
import com.fr.data.dao.ResultSetExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class JdbcTemplate {
    private final DBRecordManager db;

    public JdbcTemplate(DBRecordManager db) {
        this.db = db;
    }

    // runs the query on a connection of its own and hands the rows to the extractor
    public Object executeQuery(Select select, ResultSetExtractor extractor) throws Exception {
        try (Connection c = db.createConnection(); PreparedStatement ps = select.prepare(c); ResultSet rs = ps.executeQuery()) {
            return extractor.extractData(rs);
        }
    }
}
