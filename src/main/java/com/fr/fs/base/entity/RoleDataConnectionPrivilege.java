/*
 * Holds one data connection name for a role, set only through the constructor.
 */
package com.fr.fs.base.entity;

// 角色可用的数据连接
public class RoleDataConnectionPrivilege {
    private String connectionname;

    public RoleDataConnectionPrivilege(String connectionname) {
        this.connectionname = connectionname;
    }
}
