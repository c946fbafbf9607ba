/*
 * Singleton DAO for file entries: the private constructor leaves getInstance's object the only
 * one, and inherited storage calls act on FileEntry.
 */
package com.fr.fs.dao;

import com.fr.fs.web.platform.entry.FileEntry;

public class FileEntryDAO extends EntryDAO<FileEntry> {
    private static final FileEntryDAO SC = new FileEntryDAO();

    public static FileEntryDAO getInstance() {
        return SC;
    }

    private FileEntryDAO() {
    }

    protected Class getEntryClass() {
        return FileEntry.class;
    }

    protected int getEntryType() {
        return 1;
    }
}
