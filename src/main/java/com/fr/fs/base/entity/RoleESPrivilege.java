/*
 * Immutable pair of an entry type and an entry id that a role may access.
 */
package com.fr.fs.base.entity;

// 角色可访问的移动端(ES)节点
public class RoleESPrivilege {
    private int type;
    private long entryID;

    public RoleESPrivilege(int type, long entryID) {
        this.type = type;
        this.entryID = entryID;
    }

    public int getType() { return type; }

    public long getEntryID() { return entryID; }
}
