package com.fr.fs.control;

import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.cache.CustomRoleCache;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.UserCacheImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用户的权限: a user's privileges are the union of those of the custom roles the user has.
 */
public class UserControl {
    private static final UserControl INSTANCE = new UserControl();

    public static UserControl getInstance() {
        return INSTANCE;
    }

    // 超级管理员: built in, not a stored user, and holds every privilege
    public long getSuperManagerID() {
        return -1;
    }

    // one object per entry, each flag granted when any role grants it
    public Set<EntryTypeAndID> getAllEntryPrivileges(long userID) throws Exception {
        // Each entry maps to itself so merge finds the equal entry and puts the combined one in
        // its place.
        Map<EntryTypeAndID, EntryTypeAndID> all = new HashMap<EntryTypeAndID, EntryTypeAndID>();
        // The super manager gets no special case here, only its roles' entries.
        for (long roleID : UserCacheImpl.getInstance().getCustomRoleIDs(userID)) {
            for (EntryTypeAndID e : CustomRoleCache.getAllEntryPrivileges(roleID)) {
                // Role A with view 1 and edit 0 plus role B with view 0 and edit 1 give one entry
                // with view 1 and edit 1.
                all.merge(e, e, (a, b) -> EntryTypeAndID.getInstance(a.getType(), a.getId(), Math.max(a.getView(), b.getView()),
                        Math.max(a.getAuthorized(), b.getAuthorized()), Math.max(a.getEdit(), b.getEdit())));
            }
        }
        return new HashSet<EntryTypeAndID>(all.values());
    }

    public boolean hasModulePrivilege(long userID, long moduleID) throws Exception {
        // Checked before any role is read, so the super manager needs no roles.
        if (userID == getSuperManagerID()) {
            return true;
        }
        for (long roleID : UserCacheImpl.getInstance().getCustomRoleIDs(userID)) {
            for (RoleModulePrivilege p : CustomRoleCache.getAllModulePrivileges(roleID)) {
                if (p.getModuleid() == moduleID) {
                    return true;
                }
            }
        }
        return false;
    }

    // the super manager's one privilege covers every template, for viewing and writing
    public Set<RoleTemplatePrivilege> getAllTemplatePrivileges(long userID) throws Exception {
        Set<RoleTemplatePrivilege> set = new HashSet<RoleTemplatePrivilege>();
        if (userID == getSuperManagerID()) {
            set.add(new RoleTemplatePrivilege("", 1, 1));
        }
        // The super manager's roles are still added to its one privilege.
        for (long roleID : UserCacheImpl.getInstance().getCustomRoleIDs(userID)) {
            set.addAll(CustomRoleCache.getAllTemplatePrivileges(roleID));
        }
        return set;
    }
}
