package com.fr.fs.schedule.entry;

import com.fr.fs.web.platform.entry.BaseEntry;

// A folder of the entry tree.
public class FolderEntry extends BaseEntry {
    /**
     * Type 0; typed parent ids on the web page always use this prefix.
     */
    public int getEntryType() { return 0; }
}
