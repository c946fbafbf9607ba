/*
 * Singleton DAO for folder entries; with its constructor private, every save, delete and list goes
 * through one instance over FolderEntry.
 */
package com.fr.fs.dao;

import com.fr.fs.schedule.entry.FolderEntry;

public class FolderEntryDAO extends EntryDAO<FolderEntry> {
    private static final FolderEntryDAO SC = new FolderEntryDAO();

    public static FolderEntryDAO getInstance() {
        return SC;
    }

    private FolderEntryDAO() {
    }

    protected Class getEntryClass() {
        return FolderEntry.class;
    }

    protected int getEntryType() {
        return 0;
    }
}
