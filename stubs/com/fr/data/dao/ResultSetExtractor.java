// Stand-in for the core library's reader of a query's rows.
package com.fr.data.dao;

import java.sql.ResultSet;

public interface ResultSetExtractor {
    Object extractData(ResultSet rs) throws Exception;
}
