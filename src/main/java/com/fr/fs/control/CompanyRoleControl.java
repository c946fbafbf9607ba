package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.cache.CompanyRoleCacheImpl;

import java.util.List;

/**
 * 公司角色: writes go to the control's DAO, then to the cache.
 */
public class CompanyRoleControl {
    private static final CompanyRoleControl INSTANCE = new CompanyRoleControl();

    public static CompanyRoleControl getInstance() {
        return INSTANCE;
    }

    // 所有职位: the pseudo post standing for every post of a department
    public long getPostAllID() {
        return -1;
    }

    // 所有部门: the root of the department tree
    public long getDepartmentAllID() {
        // DepartmentDAO.save treats a parent of -1 as the root; stored ids start at 1.
        return -1;
    }

    /**
     * The DAO gives the role its id, so the role is cached only after the save.
     */
    public void addCompanyRole(CompanyRole role) throws Exception {
        FSConfig.getProviderInstance().getControl().getDepartmentDAO().saveCompanyRole(role);
        CompanyRoleCacheImpl.getInstance().cache(role);
    }

    /**
     * Read from the cache only.
     */
    public List getJRole(long departmentID, long postID) throws Exception {
        return CompanyRoleCacheImpl.getInstance().getJRole(departmentID, postID);
    }

    /**
     * When the DAO has no such role, the cache is not touched and false is returned.
     */
    public boolean deleteCompanyRole(long id) throws Exception {
        return FSConfig.getProviderInstance().getControl().getDepartmentDAO().deleteCompanyRole(id)
                && CompanyRoleCacheImpl.getInstance().removeCache(id);
    }
}
