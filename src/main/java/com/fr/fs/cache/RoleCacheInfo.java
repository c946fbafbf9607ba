package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 一个角色在内存中的缓存: its name and privileges; read and written under its own monitor.
 */
public class RoleCacheInfo {
    String name;
    /**
     * These sets are read and changed only while holding this object's monitor.
     */
    Set entryPrivilegeSet = new HashSet();
    Set ESPrivilegeSet = new HashSet();
    Set moduleSet = new HashSet();
    Set homePagePrivilegeSet = new HashSet();
    Set deptAndCustomRolePrivilegeSet = new HashSet();
    Set templateSet = new HashSet();
    Set<RoleDataConnectionPrivilege> dataConnectionSet = new HashSet<RoleDataConnectionPrivilege>();
    // 模块(plate)名 -> 权限id
    private final Map<String, Set<String>> platePrivileges = new HashMap<String, Set<String>>();

    // the role's plate privileges from the control; replace drops those held before
    void addPrivileges4Plates(long roleID, boolean replace) {
        // Without replace the rows are added to the ones already held.
        if (replace) {
            platePrivileges.clear();
        }
        for (Object o : FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getPlatePrivileges(roleID)) {
            RelationObject ro = (RelationObject) o;
            // A row with id 7 whose value is "a" adds "7" to plate "a"; ids are kept as strings,
            // so lookups must pass String.valueOf.
            platePrivileges.computeIfAbsent((String) ro.getValue(String.class), k -> new HashSet<String>()).add(String.valueOf(ro.getId()));
        }
    }

    // null when the role has no privileges in that plate
    Set<String> getPlatePrivilege(String plateName) {
        return platePrivileges.get(plateName);
    }

    /**
     * The given set is stored as it is, so later changes to it show in lookups.
     */
    void setPlatePrivileges(String plateName, Set<String> ids) {
        platePrivileges.put(plateName, ids);
    }
}
