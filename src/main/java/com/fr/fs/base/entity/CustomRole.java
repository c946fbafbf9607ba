package com.fr.fs.base.entity;

// 自定义角色; ids of -1000 and below are roles read from a table data
public class CustomRole {
    private long id;
    private String rolename;

    /**
     * The id is fixed at construction, as there is no setter.
     */
    public CustomRole(long id, String rolename) {
        this.id = id;
        this.rolename = rolename;
    }

    public long getId() { return id; }

    public String getRolename() { return rolename; }
}
