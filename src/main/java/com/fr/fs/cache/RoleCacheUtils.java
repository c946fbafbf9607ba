/*
 * Each refresh overload finds a cached role, by id through the map or by name through a scan, and
 * rebuilds one of its privilege sets while holding that role's monitor. The queries here take the
 * same monitor, so within these methods a reader never sees a set half-rebuilt. Entry and ES
 * privileges are stored as EntryTypeAndID values and plate privileges as id strings, so checks
 * compare type and id, or strings, not the stored entities. A role absent from the map makes every
 * refresh a no-op and every query false.
 */
package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.general.ComparatorUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 角色缓存的更新与查询: a refresh replaces one privilege set of a cached role (found by id or name);
 * roles not cached are left alone.
 */
public class RoleCacheUtils {
    /**
     * Holds the map's monitor so other code locking the map cannot change it mid-scan; the first
     * role in iteration order whose name matches wins, and null comes back when none does.
     */
    private static RoleCacheInfo byName(Map<Long, RoleCacheInfo> map, String name) {
        synchronized (map) {
            for (RoleCacheInfo info : map.values()) {
                if (ComparatorUtils.equals(info.name, name)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * The accessor picks which set to rebuild; clearing and refilling in one synchronized block
     * means a query under the same monitor sees the old set or the new one, never the empty one
     * between. A null collection leaves the set empty.
     */
    private static void replace(RoleCacheInfo info, Function<RoleCacheInfo, Set> field, Collection privileges) {
        if (info != null) {
            synchronized (info) {
                field.apply(info).clear();
                if (privileges != null) {
                    field.apply(info).addAll(privileges);
                }
            }
        }
    }

    /**
     * Returns inside the synchronized block, so the stream runs while the monitor is held; a
     * missing role counts as no match.
     */
    private static boolean any(RoleCacheInfo info, Function<RoleCacheInfo, Set> field, Predicate<Object> test) {
        if (info != null) {
            synchronized (info) {
                return field.apply(info).stream().anyMatch(test);
            }
        }
        return false;
    }

    /**
     * Copies type, entry id and the three flags of each privilege; null input gives an empty set,
     * so a refresh with null clears the role's entries. Two privileges on one type and id collapse
     * to the first one added.
     */
    private static Set<EntryTypeAndID> entries(Set<RoleEntryPrivilege> privileges) {
        Set<EntryTypeAndID> set = new HashSet<EntryTypeAndID>();
        if (privileges != null) {
            for (RoleEntryPrivilege p : privileges) {
                set.add(EntryTypeAndID.getInstance(p.getType(), p.getEntryid(), p.getView(), p.getAuthorized(), p.getEdit()));
            }
        }
        return set;
    }

    public static void refreshModulePrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set privileges) {
        replace(map.get(roleId), i -> i.moduleSet, privileges);
    }

    /**
     * Name overloads go through byName, so their cost grows with the number of cached roles.
     */
    public static void refreshModulePrivileges(Map<Long, RoleCacheInfo> map, String roleName, Set privileges) {
        replace(byName(map, roleName), i -> i.moduleSet, privileges);
    }

    public static void refreshHomePagePrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set privileges) {
        replace(map.get(roleId), i -> i.homePagePrivilegeSet, privileges);
    }

    public static void refreshHomePagePrivileges(Map<Long, RoleCacheInfo> map, String roleName, Set privileges) {
        replace(byName(map, roleName), i -> i.homePagePrivilegeSet, privileges);
    }

    // the plate's privilege ids are the relation rows' ids
    public static void refreshPlatePrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set<RelationObject> privileges, String plateName) {
        RoleCacheInfo info = map.get(roleId);
        if (info != null) {
            // The id set is built outside the lock; only the swap needs the monitor. It replaces
            // this plate's old set wholesale and leaves other plates untouched.
            Set<String> ids = new HashSet<String>();
            for (RelationObject ro : privileges) {
                ids.add(String.valueOf(ro.getId()));
            }
            synchronized (info) {
                info.setPlatePrivileges(plateName, ids);
            }
        }
    }

    public static void refreshEntryPrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set privileges) {
        replace(map.get(roleId), i -> i.entryPrivilegeSet, entries(privileges));
    }

    public static void refreshEntryPrivileges(Map<Long, RoleCacheInfo> map, String roleName, Set privileges) {
        replace(byName(map, roleName), i -> i.entryPrivilegeSet, entries(privileges));
    }

    // sets the view flag of one entry (type pri), keeping its other flags; an entry left with none is dropped
    public static void refreshEntryPrivileges(Map<Long, RoleCacheInfo> map, long roleId, int pri, long entryId, long view) {
        RoleCacheInfo info = map.get(roleId);
        if (info == null) {
            return;
        }
        synchronized (info) {
            // Flags default to 0, so an entry not cached before is added with just the view flag.
            int authorized = 0, edit = 0;
            for (Iterator<EntryTypeAndID> it = info.entryPrivilegeSet.iterator(); it.hasNext(); ) {
                EntryTypeAndID e = it.next();
                if (e.getType() == pri && e.getId() == entryId) {
                    authorized = e.getAuthorized();
                    edit = e.getEdit();
                    it.remove();
                }
            }
            // Example: view 0 on an entry cached with authorized 1, edit 0 keeps it as view 0,
            // authorized 1; view 0 on an entry with no other flag, or not cached, leaves nothing.
            if (view > 0 || authorized > 0 || edit > 0) {
                info.entryPrivilegeSet.add(EntryTypeAndID.getInstance(pri, entryId, (int) view, authorized, edit));
            }
        }
    }

    public static void refreshTemplatePrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set privileges) {
        replace(map.get(roleId), i -> i.templateSet, privileges);
    }

    public static void refreshTemplatePrivileges(Map<Long, RoleCacheInfo> map, String roleName, Set privileges) {
        replace(byName(map, roleName), i -> i.templateSet, privileges);
    }

    public static void refreshDepAndCRolePrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set privileges) {
        replace(map.get(roleId), i -> i.deptAndCustomRolePrivilegeSet, privileges);
    }

    public static void refreshDepAndCRolePrivileges(Map<Long, RoleCacheInfo> map, String roleName, Set privileges) {
        replace(byName(map, roleName), i -> i.deptAndCustomRolePrivilegeSet, privileges);
    }

    public static void refreshDataConnectionPrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set privileges) {
        replace(map.get(roleId), i -> i.dataConnectionSet, privileges);
    }

    public static void refreshDataConnectionPrivileges(Map<Long, RoleCacheInfo> map, String roleName, Set privileges) {
        replace(byName(map, roleName), i -> i.dataConnectionSet, privileges);
    }

    public static void refreshESPrivileges(Map<Long, RoleCacheInfo> map, long roleId, Set privileges) {
        Set<EntryTypeAndID> set = new HashSet<EntryTypeAndID>();
        // Only type and entry id are kept; the stored values read 0 for every flag.
        for (RoleESPrivilege p : (Set<RoleESPrivilege>) privileges) {
            set.add(EntryTypeAndID.getInstance(p.getType(), p.getEntryID()));
        }
        replace(map.get(roleId), i -> i.ESPrivilegeSet, set);
    }

    public static boolean containModulePrivilege(Map<Long, RoleCacheInfo> map, long roleID, long privilegeId) {
        // Matches on module id alone; the cast throws ClassCastException if the set holds another
        // type.
        return any(map.get(roleID), i -> i.moduleSet, p -> ((RoleModulePrivilege) p).getModuleid() == privilegeId);
    }

    // only a visible home page counts
    public static boolean containHomePagePrivilege(Map<Long, RoleCacheInfo> map, long roleID, long privilegeId) {
        return any(map.get(roleID), i -> i.homePagePrivilegeSet,
                p -> ((RoleHomePagePrivilege) p).getHomepageid() == privilegeId && ((RoleHomePagePrivilege) p).getView() > 0);
    }

    public static boolean containPlatePrivilege(Map<Long, RoleCacheInfo> map, long roleId, long privilegeId, String plateName) {
        RoleCacheInfo info = map.get(roleId);
        if (info != null) {
            synchronized (info) {
                Set<String> ids = info.getPlatePrivilege(plateName);
                // Ids are stored as strings, so the long is converted with String.valueOf before
                // lookup; a plate with no entry gives false.
                return ids != null && ids.contains(String.valueOf(privilegeId));
            }
        }
        return false;
    }

    public static boolean containEntryPrivilege(Map<Long, RoleCacheInfo> map, long roleId, int pri, long entryId) {
        // Only type and id are compared, so an entry cached with every flag at 0 still counts as
        // contained.
        return any(map.get(roleId), i -> i.entryPrivilegeSet, e -> ((EntryTypeAndID) e).getType() == pri && ((EntryTypeAndID) e).getId() == entryId);
    }
}
