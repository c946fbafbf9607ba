package com.fr.fs.base.entity;

// 访问记录: the user has opened the entry
public class Visit extends UserEntry {
    /**
     * Same fields as Favorite. Only the class tells the records apart.
     */
    public Visit(long userid, int type, long entryid) {
        super(userid, type, entryid);
    }
}
