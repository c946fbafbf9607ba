// Stand-in for the core library's uploaded file held in memory.
package com.fr.cache;

public class Attachment {
    private final String filename;
    private final byte[] bytes;

    public Attachment(String filename, byte[] bytes) {
        this.filename = filename;
        this.bytes = bytes;
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
