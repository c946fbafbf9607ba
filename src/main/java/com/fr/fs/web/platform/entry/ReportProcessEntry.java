package com.fr.fs.web.platform.entry;

// A report process (a flow of reports).
public class ReportProcessEntry extends BaseEntry {
    /**
     * Type 8, so typed ids start with "8", e.g. "8105".
     */
    public int getEntryType() { return 8; }
}
