/*
 * Immutable grant of a role on one entry, identified by type and id, with view, authorize and edit
 * flags kept as int values. The constructor order is type, id, view, authorized, edit, so swapping
 * the last three changes the grant.
 */
package com.fr.fs.base.entity;

// 角色对一个节点的查看/授权/编辑权限(1 = granted)
public class RoleEntryPrivilege {
    private int type;
    private long entryid;
    private int view;
    private int authorized;
    private int edit;

    public RoleEntryPrivilege(int type, long entryid, int view, int authorized, int edit) {
        this.type = type;
        this.entryid = entryid;
        this.view = view;
        this.authorized = authorized;
        this.edit = edit;
    }

    public int getType() { return type; }

    public long getEntryid() { return entryid; }

    public int getView() { return view; }

    public int getAuthorized() { return authorized; }

    public int getEdit() { return edit; }
}
