/*
 * Shared cache of company roles keyed by id, kept in the order the control's department DAO
 * returned them. The map is filled on the first synchronized access and cleared by reInitCache, so
 * the next call to any method reads the roles again. cache and removeCache change only the
 * in-memory map.
 */
package com.fr.fs.cache;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司角色缓存, read from the control on first use.
 */
public class CompanyRoleCacheImpl {
    private static final CompanyRoleCacheImpl INSTANCE = new CompanyRoleCacheImpl();

    // null = not read yet
    private Map<Long, CompanyRole> roles;

    public static CompanyRoleCacheImpl getInstance() {
        return INSTANCE;
    }

    private synchronized Map<Long, CompanyRole> roles() {
        if (roles == null) {
            roles = new LinkedHashMap<Long, CompanyRole>();
            for (CompanyRole role : FSConfig.getProviderInstance().getControl().getDepartmentDAO().findAllCompanyRoles()) {
                roles.put(role.getId(), role);
            }
        }
        return roles;
    }

    // read again on next use
    public synchronized void reInitCache() {
        roles = null;
    }

    public synchronized void cache(CompanyRole role) {
        roles().put(role.getId(), role);
    }

    public synchronized boolean removeCache(long id) {
        // Returns true only when a role with that id was cached.
        return roles().remove(id) != null;
    }

    // the company roles of a post in a department
    public synchronized List<CompanyRole> getJRole(long departmentID, long postID) {
        List<CompanyRole> list = new ArrayList<CompanyRole>();
        for (CompanyRole role : roles().values()) {
            if (role.getDepartmentid() == departmentID && role.getPostid() == postID) {
                list.add(role);
            }
        }
        return list;
    }
}
