package com.fr.fs.web.platform.entry;

// A node of the entry tree: a folder, file, reportlet, link or report process.
public interface Entry {
    // 0 folder, 1 file, 2 reportlet, 3 URL, 8 report process
    int getEntryType();

    long getId();

    long getParentId();

    String getDisplayName();

    int getSortindex();

    /**
     * Sort order is the only field callers may change through this interface.
     */
    void setSortindex(int sortindex);
}
