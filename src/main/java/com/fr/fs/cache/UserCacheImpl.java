package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.User;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 用户缓存: the ids of each user's custom roles, read from the control on first use.
 */
public class UserCacheImpl {
    private static final UserCacheImpl INSTANCE = new UserCacheImpl();

    /**
     * Hashtable runs computeIfAbsent under its lock, so the DAO read for one user holds back
     * callers for every other user.
     */
    private final Map<Long, Set<Long>> customRoles = new Hashtable<Long, Set<Long>>();

    public static UserCacheImpl getInstance() {
        return INSTANCE;
    }

    public Set<Long> getCustomRoleIDs(long userID) {
        // The cached set itself is returned, so changes to it change the cache.
        return customRoles.computeIfAbsent(userID, id -> FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getCustomRoleIDs(id));
    }

    // a deleted department's users are read again on their next use
    public void refreshAfterDelDepartment(long departmentID) {
        // Users are found through the department's user-and-post rows; a user under several posts
        // is removed once, and later removes do nothing.
        Iterator it = FSConfig.getProviderInstance().getControl().getDepartmentDAO().getUserAndPostIterator(departmentID, false);
        while (it.hasNext()) {
            customRoles.remove(((User) ((RelationObject) it.next()).getValue(User.class)).getId());
        }
    }

    public void removeAllCache() {
        customRoles.clear();
    }

    // the departments and custom roles a custom role may manage
    public Set<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long customRoleID) {
        // A copy, so callers may change it without touching CustomRoleCache.
        return new HashSet<RoleDepAndCRolePrivilege>(CustomRoleCache.getAllDepAndCRolePrivileges(customRoleID));
    }
}
