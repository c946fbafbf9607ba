/*
 * Immutable record of one management module id that a role may use.
 */
package com.fr.fs.base.entity;

// 角色可用的平台管理模块
public class RoleModulePrivilege {
    private long moduleid;

    public RoleModulePrivilege(long moduleid) {
        this.moduleid = moduleid;
    }

    public long getModuleid() { return moduleid; }
}
