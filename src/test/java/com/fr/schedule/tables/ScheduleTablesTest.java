/*
 * Checks that FSContext.initData builds the schedule tables on the platform database. Two tables
 * are made beforehand with only some of their columns. After initData the test checks that new
 * tables were created and the missing columns added to the old ones. A second env whose
 * fsconfig.xml marks the database as adapted must end up with no tables at all.
 */
package com.fr.schedule.tables;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.fs.FSContext;
import com.fr.web.core.db.PlatformDB;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.*;

public class ScheduleTablesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Set<String> columns(Connection c) throws Exception {
        Set<String> names = new TreeSet<String>();
        // PUBLIC is H2's default schema, so its INFORMATION_SCHEMA tables are left out.
        ResultSet rs = c.getMetaData().getColumns(null, "PUBLIC", null, null);
        while (rs.next()) {
            // H2 stores unquoted names in upper case, so both parts are lower-cased to match the
            // names in the assertions.
            names.add(rs.getString("TABLE_NAME").toLowerCase() + "." + rs.getString("COLUMN_NAME").toLowerCase());
        }
        return names;
    }

    @Test
    public void createsTablesAndAddsNewColumnsToOldOnes() throws Exception {
        // A new env folder, so the platform database is opened for this folder.
        FRContext.setCurrentEnv(new Env(tmp.newFolder().getPath()));
        try (Connection c = PlatformDB.getDB().createConnection()) {
            // These tables have fewer columns than the module declares, so initData has to add
            // columns to them instead of creating them.
            c.createStatement().execute("CREATE TABLE fr_schedule_email (id INTEGER, toAddress VARCHAR(255))");
            c.createStatement().execute("CREATE TABLE fr_schedule_actionlist (id INTEGER, emailId INTEGER)");
        }
        FSContext.initData();
        try (Connection c = PlatformDB.getDB().createConnection()) {
            Set<String> cols = columns(c);
            Set<String> tables = new TreeSet<String>();
            for (String col : cols) {
                // The table name is the text before the first dot, e.g. fr_schedule_email.isrole
                // gives fr_schedule_email.
                tables.add(col.substring(0, col.indexOf('.')));
            }
            // Counts distinct tables, including the two created beforehand.
            assertEquals(11, tables.size());
            // isrole and extraoutputfileactions must have been added to the two old tables; the
            // other three belong to tables initData created.
            assertTrue(cols.containsAll(Arrays.asList("fr_schedule_email.isrole", "fr_schedule_actionlist.extraoutputfileactions",
                    "fr_schedule_task.scheduledoupputid", "fr_calendar_itrigger.months", "fr_schedule_task_link_output.fileentryid")));
            assertFalse(cols.contains("fr_schedule_email.subject"));
            // The insert gives only name, so it succeeds only if every other column of
            // fr_schedule_task accepts being left out.
            c.createStatement().execute("INSERT INTO fr_schedule_task (name) VALUES ('t')");
            ResultSet rs = c.createStatement().executeQuery("SELECT id FROM fr_schedule_task");
            assertTrue(rs.next());
        }

        File adapted = tmp.newFolder();
        // The adapted flag in fsconfig.xml is what the second initData run sees.
        Files.write(new File(adapted, "fsconfig.xml").toPath(), "<XMLFile><DatabaseAdapterAttr adapted=\"true\"/></XMLFile>".getBytes());
        FRContext.setCurrentEnv(new Env(adapted.getPath()));
        FSContext.initData();
        try (Connection c = PlatformDB.getDB().createConnection()) {
            // Nothing was created in this env's database, so no column is listed.
            assertTrue(columns(c).isEmpty());
        }
    }
}
