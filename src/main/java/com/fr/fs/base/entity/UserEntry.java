/*
 * Base for records that tie a user to an entry by type and id, shared by favourites and visits.
 * The record id is not a constructor argument and is set later with setId.
 */
package com.fr.fs.base.entity;

// 用户对一个实体的记录: the user's id and the entry's type and id
public abstract class UserEntry {
    private long id;
    private long userid;
    private int type;
    private long entryid;

    protected UserEntry(long userid, int type, long entryid) {
        this.userid = userid;
        this.type = type;
        this.entryid = entryid;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public long getUserid() { return userid; }

    public int getType() { return type; }

    public long getEntryid() { return entryid; }
}
