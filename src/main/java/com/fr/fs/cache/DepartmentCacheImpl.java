/*
 * Shared in-memory tree of departments, built on first access from the control's department DAO
 * and rebuilt after reInit. Each department becomes a node keyed by id, and a second pass hangs
 * each node under its parent's node; id -1 is a synthetic root for the top departments. All
 * lookups and edits go through nodes(), so the map is built before it is read, and edits change
 * only the cache.
 */
package com.fr.fs.cache;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.Department;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门缓存: the department tree, read from the control on first use, under a root that stands for
 * all departments (id -1).
 */
public class DepartmentCacheImpl {
    private static final DepartmentCacheImpl INSTANCE = new DepartmentCacheImpl();

    // null = not read yet
    private Map<Long, DepartmentTreeNode> nodes;

    public static DepartmentCacheImpl getInstance() {
        return INSTANCE;
    }

    private synchronized Map<Long, DepartmentTreeNode> nodes() {
        if (nodes == null) {
            Map<Long, DepartmentTreeNode> map = new HashMap<Long, DepartmentTreeNode>();
            map.put(-1L, new DepartmentTreeNode(new Department("所有部门", -1)));
            List<Department> all = FSConfig.getProviderInstance().getControl().getDepartmentDAO().findAll();
            // All nodes are created before any is linked, so a child listed before its parent
            // still finds its parent's node.
            for (Department d : all) {
                map.put(d.getId(), new DepartmentTreeNode(d));
            }
            for (Department d : all) {
                map.get(d.getPid()).children.add(map.get(d.getId()));
            }
            nodes = map;
        }
        return nodes;
    }

    // read again on next use
    public synchronized void reInit() {
        nodes = null;
    }

    public synchronized Department getDepartment(long id) {
        DepartmentTreeNode node = nodes().get(id);
        return node == null ? null : node.getDepartment();
    }

    public synchronized Department getDepartmentByNameAndPid(String name, long pid) {
        for (long id : getDpidsByPid(pid)) {
            if (ComparatorUtils.equals(getDepartment(id).getName(), name)) {
                return getDepartment(id);
            }
        }
        return null;
    }

    // ids of the departments directly under pid
    public synchronized Long[] getDpidsByPid(long pid) {
        List<Long> ids = new ArrayList<Long>();
        DepartmentTreeNode node = nodes().get(pid);
        // An unknown pid gives an empty array rather than an error.
        for (DepartmentTreeNode child : node == null ? new DepartmentTreeNode[0] : node.getNodes()) {
            ids.add(child.getDepartment().getId());
        }
        return ids.toArray(new Long[0]);
    }

    public synchronized void cacheNewName(long id, String name) {
        nodes().get(id).getDepartment().setName(name);
    }

    public synchronized void cache(Department department) {
        DepartmentTreeNode node = new DepartmentTreeNode(department);
        nodes().get(department.getPid()).children.add(node);
        nodes.put(department.getId(), node);
    }

    // drops the department and those under it; false when it is not cached
    public synchronized boolean removeCache(long id) {
        // Negative ids, including the root -1, are never removed.
        DepartmentTreeNode node = id < 0 ? null : nodes().get(id);
        if (node == null) {
            return false;
        }
        // The node is detached from its parent before its children are removed. Each recursive
        // call detaches a child from this node's list, which is safe because getNodes returned a
        // copy.
        nodes.get(node.getDepartment().getPid()).children.remove(node);
        for (DepartmentTreeNode child : node.getNodes()) {
            removeCache(child.getDepartment().getId());
        }
        nodes.remove(id);
        return true;
    }

    // the names from the top department down, joined by split ("/" when null); null when not cached
    public synchronized String getShowDepartmentName(long id, String split) {
        // Example: department B whose parent A has pid -1 gives "A/B" with a null split.
        List<String> names = new ArrayList<String>();
        for (Department d : path(id)) {
            names.add(d.getName());
        }
        return names.isEmpty() ? null : String.join(split == null ? "/" : split, names);
    }

    public synchronized Long[] getDepartmentPath(long id) {
        List<Long> ids = new ArrayList<Long>();
        for (Department d : path(id)) {
            ids.add(d.getId());
        }
        return ids.toArray(new Long[0]);
    }

    /**
     * Walks up through parent ids, inserting at the front so the list runs from the top department
     * down to id. The walk stops at a negative pid or at a parent missing from the cache, and a
     * negative or unknown id gives an empty list.
     */
    private List<Department> path(long id) {
        List<Department> path = new ArrayList<Department>();
        for (Department d = id < 0 ? null : getDepartment(id); d != null; d = d.getPid() < 0 ? null : getDepartment(d.getPid())) {
            path.add(0, d);
        }
        return path;
    }

    public DepartmentTreeNode getRootNode() {
        return nodes().get(-1L);
    }
}
