/*
 * Exports recorded function usage as a plain-text attachment with one "key,logtime" line per
 * function key. actionCMD gets a query on fr_functionrecord from getSelectSQL, filtered by a
 * logtime window measured in whole months. It runs the query through JdbcTemplate, and for each
 * row it parses the func column as a JSON object and appends a line for every key. The body is
 * printed once after the whole query finishes, and the writer is flushed and closed even when the
 * query fails.
 */
package com.fr.fs.web.service;

import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dml.Select;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.dml.Where;
import com.fr.data.dao.ResultSetExtractor;
import com.fr.general.DateUtils;
import com.fr.general.FRLogger;
import com.fr.json.JSONObject;
import com.fr.record.DBRecordManager;
import com.fr.record.JdbcTemplate;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSGetFunctionsMessageAction extends ActionNoSessionCMD {
    /**
     * Command name this action answers to.
     */
    protected static final String CMD = "get_func_msg";

    @Override
    public String getCMD() {
        return CMD;
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        int start = WebUtils.getHTTPRequestIntParameter(req, "start");
        String contentDisposition = "attachment; filename = funcmsg.txt";
        res.setContentType("text/plain");
        res.setHeader("Content-disposition", contentDisposition);
        //查询功能记录的sql
        Select selectObj = getSelectSQL(start);
        // A null select means the database dialect could not be obtained; the method returns with
        // only the headers set and no body.
        if (selectObj == null) {
            FRLogger.getLogger().info("create select failed");
            return;
        }
        // Final so the anonymous extractor can append to it; it is filled during the query and
        // printed only after the query returns.
        final StringBuffer csvRowBuf = new StringBuffer();
        PrintWriter pw = WebUtils.createPrintWriter(res);

        try {
            JdbcTemplate jt = new JdbcTemplate(DBRecordManager.getDB());
            jt.executeQuery(selectObj, new ResultSetExtractor() {
                @Override
                public Object extractData(ResultSet rs) throws Exception {
                    while (rs.next()) {
                        //获取所有的功能json
                        String functions = rs.getString("func");
                        //对应的时戳
                        String time = rs.getString("logtime");
                        // A func value that is not a JSON object throws here, which skips the
                        // print below, so the attachment body stays empty.
                        JSONObject jsonObject = new JSONObject(functions);
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            // Example: a row with func {"a":1,"b":2} and logtime T adds the lines
                            // "a,T" and "b,T", each ended by CRLF.
                            csvRowBuf.append(iterator.next()).append(",").append(time).append("\r\n");
                        }
                    }
                    return csvRowBuf;
                }
            });
            pw.print(csvRowBuf.toString());
        } catch (Exception e) {
            FRLogger.getLogger().error("Function Massage get action failed! : " + e.getMessage(), e);
        } finally {
            pw.flush();
            pw.close();
        }
    }

    /**
     * 获取要查询的sql
     *
     * @param start 查询的月数, -1表示只按本月起始时间过滤
     * @return 查询语句, 生成失败时返回null
     */
    private Select getSelectSQL(int start) {

        // Both branches bound logtime by sDate, the first day of the current month; only a start
        // other than -1 adds a second bound, eDate.
        Calendar currentCalendar = Calendar.getInstance();
        Where w = new Where();
        //本月第一天
        Date sDate = DateUtils.createDate(
                currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH),
                1
        );
        if (start == -1) {
            w.addColumn("logtime", Types.TIMESTAMP, 4, sDate);
        } else {
            //start个月前的记录
            currentCalendar.add(Calendar.MONTH, 1 - start);
            Date eDate = DateUtils.createDate(
                    currentCalendar.get(Calendar.YEAR),
                    currentCalendar.get(Calendar.MONTH), 1
            );
            w.addColumn("logtime", Types.TIMESTAMP, 4, sDate);
            w.addColumn("logtime", Types.TIMESTAMP, 2, eDate);
        }
        w.addColumn("func", Types.VARCHAR, 1, "");


        // The connection is opened only to derive the dialect and is closed by try-with-resources
        // before the Select is returned; any failure is logged and gives null.
        try (Connection connection = DBRecordManager.getDB().createConnection()) {
            //获取数据库方言
            return new Select(new Table("fr_functionrecord"),
                    w,
                    DialectFactory.generateDialect(connection)
            );
        } catch (Exception e) {
            FRLogger.getLogger().error("generate dialect failed! : " + e.getMessage(), e);
            return null;
        }
    }
}
