/*
 * Declares the database tables the scheduler uses and registers them in the module's table list.
 * The eleven built-in tables are registered only when the platform's database adapter attribute is
 * missing or not marked adapted; tables contributed by plugins through ExtraClassManager are
 * always appended. Afterwards one connection is opened and each registered table is asked to add
 * columns an older schema may lack. The email and action-list tables use that step to add isRole
 * and extraOutputFileActions. The two recurring-trigger tables share their common columns through
 * an abstract base.
 */
package com.fr.schedule.tables;

import com.fr.base.FRContext;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.AbstractModuleTables;
import com.fr.data.core.db.tableObject.AbstractTableObject;
import com.fr.data.core.db.tableObject.Column;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.core.db.tableObject.TableObject;
import com.fr.fs.FSConfig;
import com.fr.fs.basic.DatabaseAdapterAttr;
import com.fr.plugin.ExtraClassManager;
import com.fr.web.core.db.PlatformDB;

import java.sql.Connection;
import java.sql.Types;
import java.util.Collection;

public class ScheduleTables extends AbstractModuleTables {

    /**
     * The order of additions here is the order in which addNewColumnToTable visits the tables.
     */
    protected void initTableObjectList() {
        DatabaseAdapterAttr attr = FSConfig.getProviderInstance().getDatabaseAdapterAttr();
        // A null attribute counts as not adapted, so the built-in tables are registered. When the
        // attribute is adapted, only plugin tables are listed.
        boolean isAdapted = (attr != null) && attr.isAdapted();
        if(!isAdapted){
            tableObjectList.add(new FR_SCHEDULE_TASK());
            tableObjectList.add(new FR_SCHEDULE_OUTPUT());
            tableObjectList.add(new FR_SCHEDULE_ACTIONLIST());
            tableObjectList.add(new FR_SCHEDULE_FTP());
            tableObjectList.add(new FR_SCHEDULE_PRINTER());
            tableObjectList.add(new FR_SCHEDULE_CLASSACTION());
            tableObjectList.add(new FR_SCHEDULE_EMAIL());
            tableObjectList.add(new FR_ONCE_ITRIGGER());
            tableObjectList.add(new FR_SIMPLE_ITRIGGER());
            tableObjectList.add(new FR_CALENDAR_ITRIGGER());
            tableObjectList.add(new FR_SCHEDULE_TASK_LINK_OUTPUT());
        }
        // 得到扩展的表对象
        Collection<TableObject> tableObjects = ExtraClassManager.getInstance().getTableObjects();
        // Plugin tables go after the built-in ones and also take part in the column upgrade below.
        for (TableObject tableObject : tableObjects) {
            tableObjectList.add(tableObject);
        }
        // Runs on every initialisation, even when the list holds only plugin tables.
        addNewColumnToTable();
    }

    private void addNewColumnToTable() {
        Connection connection = null;
        try {
            // A single connection is shared by every table's upgrade in the loop.
            connection = PlatformDB.getDB().createConnection();
            connection.setAutoCommit(false);
            // The dialect is taken from the live connection so that column changes are generated
            // for that database.
            Dialect dialect = DialectFactory.generateDialect(connection);
            int size = tableObjectList.size();
            // An exception from any table skips every table after it in the list.
            for (int i = 0; i < size; i++) {
                TableObject table = (TableObject) tableObjectList.get(i);
                table.addNewColumnCompatibleOld(connection, dialect);
            }
        } catch (Exception e) {
            // Only the message is logged. Initialisation continues even if the upgrade failed.
            FRContext.getLogger().error(e.getMessage());
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            DBUtils.closeConnection(connection);
        }

    }

    /**
     * Shared columns for recurring triggers: time zone, start type and time, repeat count and end
     * time. Subclasses call super.initColumns first, so these columns come before their own.
     */
    private abstract static class AbstractTimeITrigger extends AbstractTableObject {
        @Override
        public void initColumns() {
            // The id column uses the extended addColumn overload. FR_SCHEDULE_TASK and
            // FR_SCHEDULE_TASK_LINK_OUTPUT build theirs with explicit setPrimaryKey,
            // setAllowNull(false) and setSelfIncrease calls instead.
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            addColumn("timezone_id", Types.VARCHAR, new ColumnSize(255));
            addColumn("start_type", Types.INTEGER, new ColumnSize(5));
            addColumn("startTime", Types.TIMESTAMP, new ColumnSize());
            addColumn("repeat_count", Types.INTEGER, new ColumnSize(5));
            addColumn("endTime", Types.TIMESTAMP, new ColumnSize());
        }
    }

    /**
     * Calendar trigger: adds minute, hour and day-type numbers plus text fields of up to 255
     * characters for week days, month days and months.
     */
    private class FR_CALENDAR_ITRIGGER extends AbstractTimeITrigger {

        public Table getTable() {
            return new Table("fr_calendar_itrigger");
        }

        @Override
        public void initColumns() {
            super.initColumns();
            addColumn("minutes", Types.INTEGER, new ColumnSize(10));
            addColumn("hours", Types.INTEGER, new ColumnSize(10));
            addColumn("day_type", Types.INTEGER, new ColumnSize(10));
            addColumn("week_days", Types.VARCHAR, new ColumnSize(255));
            addColumn("month_days", Types.VARCHAR, new ColumnSize(255));
            addColumn("months", Types.VARCHAR, new ColumnSize(255));
        }

    }

    /**
     * Simple trigger: stores a repeat interval and its unit, both as integers.
     */
    private class FR_SIMPLE_ITRIGGER extends AbstractTimeITrigger {
        public Table getTable() {
            return new Table("fr_simple_itrigger");
        }

        @Override
        public void initColumns() {
            super.initColumns();
            addColumn("recurrence_interval", Types.INTEGER, new ColumnSize(10));
            addColumn("recurrence_interval_unit", Types.INTEGER, new ColumnSize(10));
        }

    }

    /**
     * One-off trigger: declares only the start fields itself, with no repeat_count or endTime,
     * since it does not extend AbstractTimeITrigger.
     */
    private class FR_ONCE_ITRIGGER extends AbstractTableObject {

        public Table getTable() {
            return new Table("fr_once_itrigger");
        }

        @Override
        public void initColumns() {
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            addColumn("timezone_id", Types.VARCHAR, new ColumnSize(255));
            addColumn("start_type", Types.INTEGER, new ColumnSize(5));
            addColumn("startTime", Types.TIMESTAMP, new ColumnSize());
        }
    }

    /**
     * Stores the addresses, subject and body of email output, each limited to 255 characters.
     */
    private class FR_SCHEDULE_EMAIL extends AbstractTableObject {
    	private static final int ROLE_COLUMN_TYPE = Types.BOOLEAN;
        private static final String ROLE_COLUMN_NAME = "isRole";
        
        public Table getTable() {
            return new Table("fr_schedule_email");
        }

        @Override
        public void initColumns() {
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            addColumn("toAddress", Types.VARCHAR, new ColumnSize(255));
            addColumn("ccAddress", Types.VARCHAR, new ColumnSize(255));
            addColumn("bccAddress", Types.VARCHAR, new ColumnSize(255));
            addColumn("subject", Types.VARCHAR, new ColumnSize(255));
            addColumn("bodyContent", Types.VARCHAR, new ColumnSize(255));
        }

        @Override
        public void addNewColumnCompatibleOld(Connection connection, Dialect dialect) {
            Table table = getTable();
            if (table == null) {
                return;
            }
            // Looking the column up by name first makes repeated initialisation leave an existing
            // column untouched.
            boolean find = findColumnInTable(ROLE_COLUMN_NAME, connection, table);
            if (!find) {
                addColumnsToTable(new Column(ROLE_COLUMN_NAME, ROLE_COLUMN_TYPE, new ColumnSize(20)), connection, table,
                        dialect);
            }
        }
    }

    /**
     * One stored class name per row.
     */
    private class FR_SCHEDULE_CLASSACTION extends AbstractTableObject {

        public Table getTable() {
            return new Table("fr_schedule_classaction");
        }

        @Override
        public void initColumns() {
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            addColumn("className", Types.VARCHAR, new ColumnSize(255));
        }

    }

    /**
     * The stored table name fr_schedule_print differs from this class's name.
     */
    private class FR_SCHEDULE_PRINTER extends AbstractTableObject {

        public Table getTable() {
            return new Table("fr_schedule_print");
        }

        @Override
        public void initColumns() {
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            addColumn("printerName", Types.VARCHAR, new ColumnSize(255));
        }

    }

    /**
     * FTP target settings per row, with the port as an integer column.
     */
    private class FR_SCHEDULE_FTP extends AbstractTableObject {

        public Table getTable() {
            return new Table("fr_schedule_ftp");
        }

        @Override
        public void initColumns() {
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            addColumn("serverAddress", Types.VARCHAR, new ColumnSize(255));
            addColumn("port", Types.INTEGER, new ColumnSize(255));
            addColumn("savePath", Types.VARCHAR, new ColumnSize(255));
            addColumn("username", Types.VARCHAR, new ColumnSize(255));
            addColumn("password", Types.VARCHAR, new ColumnSize(255));
        }

    }

    /**
     * Holds integer ids for email, FTP, print and class-action rows.
     */
    private class FR_SCHEDULE_ACTIONLIST extends AbstractTableObject {

        public Table getTable() {
            return new Table("fr_schedule_actionlist");
        }

        @Override
        public void initColumns() {
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            addColumn("emailId", Types.INTEGER, new ColumnSize(255));
            addColumn("ftpId", Types.INTEGER, new ColumnSize(255));
            addColumn("printId", Types.INTEGER, new ColumnSize(255));
            addColumn("classId", Types.INTEGER, new ColumnSize(255));
        }

        @Override
        public void addNewColumnCompatibleOld(Connection connection, Dialect dialect) {
            Table table = getTable();
            String columnName = "extraOutputFileActions";
            int columnType = Types.VARCHAR;
            if (table == null) {
                return;
            }
            boolean find = findColumnInTable(columnName, connection, table);
            if (!find) {
                addColumnsToTable(new Column(columnName, columnType, new ColumnSize(255)), connection, table,
                        dialect);
            }
        }
    }

    // 定时任务输出对象
    private class FR_SCHEDULE_OUTPUT extends AbstractTableObject {

        public Table getTable() {
            return new Table("fr_schedule_output");
        }

        /**
         * usernames allows 1023 characters, wider than the 255 used by the other text columns in
         * these tables.
         */
        @Override
        public void initColumns() {
            Column column;
            addColumn("id", Types.INTEGER, new ColumnSize(20), false, true, true);
            column = new Column("base_name", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
            column = new Column("description", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
            column = new Column("folderEntryId", Types.INTEGER, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("format", Types.INTEGER, new ColumnSize(10));
            columnsList.add(column);
            column = new Column("ListId", Types.INTEGER, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("isCreateCPRByUsername", Types.BOOLEAN, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("isSendEmailByUsername", Types.BOOLEAN, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("usernames", Types.VARCHAR, new ColumnSize(1023));
            columnsList.add(column);
        }
    }

    // 定时任务的表
    private class FR_SCHEDULE_TASK extends AbstractTableObject {

        /**
         * The only table here that sets checkTableExistLevel; all the others keep the inherited
         * value.
         */
        public FR_SCHEDULE_TASK() {
            this.checkTableExistLevel = 0;
        }

        public Table getTable() {
            return new Table("fr_schedule_task");
        }

        @Override
        public void initColumns() {
            //主键
            Column column = new Column("id", Types.INTEGER, new ColumnSize(20));
            // Primary key, not null and self-increasing are set on the Column directly, then the
            // column is added to columnsList.
            column.setPrimaryKey(true);
            column.setAllowNull(false);
            column.setSelfIncrease(true);
            columnsList.add(column);
            //其他列
            column = new Column("name", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
            column = new Column("description", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
            column = new Column("reportletPath", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
            // repeatTime and repeatTimes are text columns of 20 characters, not numbers.
            column = new Column("repeatTime", Types.VARCHAR, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("repeatTimes", Types.VARCHAR, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("counts", Types.INTEGER, new ColumnSize(5));
            columnsList.add(column);
            column = new Column("showType", Types.INTEGER, new ColumnSize(5));
            columnsList.add(column);
            column = new Column("itriggerId", Types.INTEGER, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("task_parameters", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
            column = new Column("scheduledOupputId", Types.INTEGER, new ColumnSize(20));
            columnsList.add(column);
            column = new Column("executeType", Types.INTEGER, new ColumnSize(5));
            columnsList.add(column);
            column = new Column("executeFormula", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
            column = new Column("executeClass", Types.VARCHAR, new ColumnSize(255));
            columnsList.add(column);
        }
    }

    /**
     * 定时任务输出与文件条目的关联表
     */
    private class FR_SCHEDULE_TASK_LINK_OUTPUT extends AbstractTableObject {

        public Table getTable() {
            return new Table("fr_schedule_task_link_output");
        }

        /**
         * Each row pairs an output id with a file entry id, under its own self-increasing id.
         */
        @Override
        protected void initColumns() {
            Column column;
            column = new Column("id", Types.INTEGER, new ColumnSize(20));
            column.setPrimaryKey(true);
            column.setAllowNull(false);
            column.setSelfIncrease(true);
            columnsList.add(column);

            column = new Column("outputId", Types.INTEGER, new ColumnSize(20));
            columnsList.add(column);

            column = new Column("fileEntryId", Types.INTEGER, new ColumnSize(20));
            columnsList.add(column);
        }
    }

}
