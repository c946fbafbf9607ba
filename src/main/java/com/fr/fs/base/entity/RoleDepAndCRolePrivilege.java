/*
 * A role's grant over one department or one custom role. DepartmentTreeNode.getNodes reads the
 * type 0 grants as department ids.
 */
package com.fr.fs.base.entity;

// 角色可管理的部门(type 0, id -1 = all departments)或自定义角色(type 1)
public class RoleDepAndCRolePrivilege {
    private int type;
    private long deporcroleid;

    public RoleDepAndCRolePrivilege(int type, long deporcroleid) {
        this.type = type;
        this.deporcroleid = deporcroleid;
    }

    public int getType() { return type; }

    public long getDeporcroleid() { return deporcroleid; }
}
