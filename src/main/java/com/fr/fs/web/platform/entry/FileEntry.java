package com.fr.fs.web.platform.entry;

// An uploaded file; plugins may evict its cached content through a CacheFileProcessor.
public class FileEntry extends BaseEntry {
    /**
     * Type 1, so typed ids on the web page start with "1".
     */
    public int getEntryType() { return 1; }
}
