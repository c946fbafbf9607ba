/*
 * Immutable record of a role's view level on one home page, with both values stored as long.
 */
package com.fr.fs.base.entity;

// 角色对一个主页的查看权限(view > 0 = visible)
public class RoleHomePagePrivilege {
    private long homepageid;
    private long view;

    public RoleHomePagePrivilege(long homepageid, long view) {
        this.homepageid = homepageid;
        this.view = view;
    }

    public long getHomepageid() { return homepageid; }

    public long getView() { return view; }
}
