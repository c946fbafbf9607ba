/*
 * Reuses the parent's single privilege map with the role name as key, so these String overloads
 * read only rows added under a name and the inherited long getters read only rows keyed by id.
 * getInstance returns the one object made when the class loads.
 */
package com.fr.fs.control.dao.tabledata;

import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.dao.DAOControl;

import java.util.Set;

/**
 * 数据集角色的权限: kept by role name, since such roles (ids of -1000 and below) are known by name.
 */
public class TableDataCustomRoleDAO extends DAOControl.CustomRoleDAO {
    private static final TableDataCustomRoleDAO INSTANCE = new TableDataCustomRoleDAO();

    public static TableDataCustomRoleDAO getInstance() {
        return INSTANCE;
    }

    /**
     * A name with no rows gives an empty set, as select returns for any unknown key.
     */
    public Set getEntryPrivileges(String roleName) { return select(roleName, RoleEntryPrivilege.class); }

    public Set getModulePrivileges(String roleName) { return select(roleName, RoleModulePrivilege.class); }

    public Set getHomePagePrivileges(String roleName) { return select(roleName, RoleHomePagePrivilege.class); }

    public Set getDepAndCrolePrivileges(String roleName) { return select(roleName, RoleDepAndCRolePrivilege.class); }

    public Set getTemplatePrivileges(String roleName) { return select(roleName, RoleTemplatePrivilege.class); }

    public Set getDataConnectionPrivileges(String roleName) { return select(roleName, RoleDataConnectionPrivilege.class); }
}
