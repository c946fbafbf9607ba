/*
 * A company role links a post to a department. Its id is -1 until setId assigns the stored id, and
 * CompanyRoleCacheImpl keys its map by that id.
 */
package com.fr.fs.base.entity;

// 公司角色: a post in a department
public class CompanyRole {
    private long id = -1;
    private long postid;
    private long departmentid;
    private String description;

    public CompanyRole(long postid, long departmentid, String description) {
        this.postid = postid;
        this.departmentid = departmentid;
        this.description = description;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public long getPostid() { return postid; }

    public long getDepartmentid() { return departmentid; }
}
