/*
 * A department node whose children list is filled by DepartmentCacheImpl in the same package. It
 * can render itself and its subtree as nested JSON. It can also pick out, for a custom role, the
 * highest subtrees that the role may manage.
 */
package com.fr.fs.cache;

import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 部门树的节点
 */
public class DepartmentTreeNode {
    private final Department department;
    /**
     * Package-private so the cache can link nodes directly; getNodes returns a copy of this list.
     */
    final List<DepartmentTreeNode> children = new ArrayList<DepartmentTreeNode>();

    DepartmentTreeNode(Department department) {
        this.department = department;
    }

    public Department getDepartment() {
        return department;
    }

    public DepartmentTreeNode[] getNodes() {
        return children.toArray(new DepartmentTreeNode[0]);
    }

    /**
     * The highest nodes beneath this one that the custom role may manage (its type 0 privileges; id -1
     * grants all). granted holds those department ids; null reads them from the role.
     */
    public DepartmentTreeNode[] getNodes(long customRoleID, Set<Long> granted) {
        // The grants are read only when granted is null, so the recursive calls share one set
        // instead of reading them again.
        if (granted == null) {
            granted = new HashSet<Long>();
            for (RoleDepAndCRolePrivilege p : CustomRoleCache.getAllDepAndCRolePrivileges(customRoleID)) {
                if (p.getType() == 0) {
                    granted.add(p.getDeporcroleid());
                }
            }
        }
        if (granted.contains(-1L)) {
            return getNodes();
        }
        List<DepartmentTreeNode> nodes = new ArrayList<DepartmentTreeNode>();
        // A granted child is returned whole and its subtree is not searched further; otherwise the
        // search continues below it. Example: with grants {5}, a child 3 that is not granted but
        // has child 5 yields node 5.
        for (DepartmentTreeNode child : children) {
            if (granted.contains(child.department.getId())) {
                nodes.add(child);
            } else {
                nodes.addAll(Arrays.asList(child.getNodes(customRoleID, granted)));
            }
        }
        return nodes.toArray(new DepartmentTreeNode[0]);
    }

    // the department with its sub-departments under "ChildNodes"
    public JSONObject createJSONConfig() {
        JSONObject jo = department.createJSONConfig();
        if (!children.isEmpty()) {
            JSONArray ja = new JSONArray();
            for (DepartmentTreeNode child : children) {
                ja.put(child.createJSONConfig());
            }
            jo.put("ChildNodes", ja);
        }
        return jo;
    }
}
