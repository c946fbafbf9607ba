/*
 * Immutable grant on a template path, with page-view and write flags stored as long values; the
 * constructor order is path, page, write.
 */
package com.fr.fs.base.entity;

// 角色对一个模板路径(及其下)的分页查看/填报权限(1 = granted)
public class RoleTemplatePrivilege {
    private String path;
    private long page;
    private long write;

    public RoleTemplatePrivilege(String path, long page, long write) {
        this.path = path;
        this.page = page;
        this.write = write;
    }

    public String getPath() { return path; }

    public long getPage() { return page; }

    public long getWrite() { return write; }
}
