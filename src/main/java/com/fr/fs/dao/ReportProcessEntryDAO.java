/*
 * Singleton DAO for report-process entries; the private constructor keeps getInstance's object the
 * only instance, and inherited save, delete and list act on ReportProcessEntry.
 */
package com.fr.fs.dao;

import com.fr.fs.web.platform.entry.ReportProcessEntry;

public class ReportProcessEntryDAO extends EntryDAO<ReportProcessEntry> {
    private static final ReportProcessEntryDAO SC = new ReportProcessEntryDAO();

    public static ReportProcessEntryDAO getInstance() {
        return SC;
    }

    private ReportProcessEntryDAO() {
    }

    protected Class getEntryClass() {
        return ReportProcessEntry.class;
    }

    protected int getEntryType() {
        return 8;
    }
}
