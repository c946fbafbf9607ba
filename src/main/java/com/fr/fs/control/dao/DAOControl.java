/*
 * Keeps users, departments, company roles, user-post relations, custom roles and their privileges
 * in in-memory maps, each DAO synchronizing on itself. DepartmentDAO draws ids from one counter
 * shared by departments, company roles and relations, so within one DAO those ids never repeat
 * across kinds. CustomRoleDAO holds every kind of privilege in one map keyed by role, and typed
 * getters filter it by class. A static listener, registered once when the class loads, resets the
 * role, department, company-role and user caches whenever the env changes.
 */
package com.fr.fs.control.dao;

import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.CustomRoleCache;
import com.fr.fs.cache.DepartmentCacheImpl;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.general.GeneralContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 平台的用户来源控制: its type (0 = the platform's own store, other types read users from elsewhere)
 * and the department and custom-role DAOs, which keep their rows in memory.
 */
public class DAOControl {
    public static final String XML_TAG = "Control";

    static {
        // a new env brings a new control, so the caches over its rows are read again
        GeneralContext.addEnvChangedListener(() -> {
            CustomRoleCache.clearCache();
            DepartmentCacheImpl.getInstance().reInit();
            CompanyRoleCacheImpl.getInstance().reInitCache();
            // Dropping the user-to-role map makes getCustomRoleIDs read from the new control's DAO
            // on the next call.
            UserCacheImpl.getInstance().removeAllCache();
        });
    }

    /**
     * Fixed at construction; the three DAOs are created with the control and never swapped, so a
     * holder of one sees the same store for the control's life.
     */
    private final int controlType;
    private final DepartmentDAO departmentDAO = new DepartmentDAO();
    private final CustomRoleDAO customRoleDAO = new CustomRoleDAO();
    private final UserDAO userDAO = new UserDAO();

    public DAOControl(int controlType) {
        this.controlType = controlType;
    }

    public int getControlType() { return controlType; }

    public DepartmentDAO getDepartmentDAO() { return departmentDAO; }

    public CustomRoleDAO getCustomRoleDAO() { return customRoleDAO; }

    public UserDAO getUserDAO() { return userDAO; }

    // 平台用户, by id
    public static class UserDAO {
        /**
         * Insertion-ordered, so findByUsername returns the earliest saved user when names repeat;
         * saving an existing id replaces that user in place.
         */
        private final Map<Long, User> users = new LinkedHashMap<Long, User>();

        public synchronized void save(User user) {
            users.put(user.getId(), user);
        }

        public synchronized User findByID(long id) {
            return users.get(id);
        }

        // null when no user has the name
        public synchronized User findByUsername(String username) {
            for (User u : users.values()) {
                // A null argument matches nothing, since it is passed to equals rather than called
                // on.
                if (u.getUsername().equals(username)) {
                    return u;
                }
            }
            return null;
        }
    }

    // 部门, 部门的公司角色, 部门里的用户和职位
    public static class DepartmentDAO {
        private final Map<Long, Department> departments = new LinkedHashMap<Long, Department>();
        private final Map<Long, CompanyRole> companyRoles = new LinkedHashMap<Long, CompanyRole>();
        private final List<Object[]> userPosts = new ArrayList<Object[]>();
        /**
         * Preincremented before use, so the first id handed out is 1.
         */
        private long lastID;

        // the stored row is a copy; a department under an unknown parent gets no row and keeps id -1
        public synchronized void save(Department d) {
            // Roots carry pid -1; any other parent must already be stored. Example: with lastID 4,
            // saving a root gives id 5, set on the caller's object as well.
            if (d.getPid() == -1 || departments.containsKey(d.getPid())) {
                d.setId(++lastID);
                // Storing a copy keeps later changes to the caller's object out of the map.
                departments.put(d.getId(), copy(d));
            }
        }

        public synchronized List<Department> findAll() {
            List<Department> list = new ArrayList<Department>();
            for (Department d : departments.values()) {
                // Copied again so callers cannot change stored rows through the list.
                list.add(copy(d));
            }
            return list;
        }

        public synchronized boolean updateDepartmentName(long id, String name) {
            Department d = departments.get(id);
            if (d != null) {
                // Renames the stored row in place; false when the id is unknown.
                d.setName(name);
            }
            return d != null;
        }

        public synchronized boolean updateDepartment(Department d) {
            // Only an existing id is replaced; put then returns the old row, so the result is true
            // exactly when the department was stored.
            return departments.containsKey(d.getId()) && departments.put(d.getId(), copy(d)) != null;
        }

        // the department and the departments under it
        public synchronized boolean deleteDepartment(long id) {
            // Iterates a snapshot because the recursion removes from the map; children go depth
            // first, before their parent. The containsKey check means an id not stored removes
            // nothing, not even rows whose pid names it.
            for (Department d : new ArrayList<Department>(departments.values())) {
                if (d.getPid() == id && departments.containsKey(id)) {
                    deleteDepartment(d.getId());
                }
            }
            return departments.remove(id) != null;
        }

        private static Department copy(Department d) {
            // The copy carries name, parent id and id.
            Department c = new Department(d.getName(), d.getPid());
            c.setId(d.getId());
            return c;
        }

        public synchronized void saveCompanyRole(CompanyRole role) {
            // The caller's object itself is stored, not a copy, and takes its id from the shared
            // counter.
            role.setId(++lastID);
            companyRoles.put(role.getId(), role);
        }

        public synchronized boolean deleteCompanyRole(long id) {
            return companyRoles.remove(id) != null;
        }

        public synchronized List<CompanyRole> findAllCompanyRoles() {
            return new ArrayList<CompanyRole>(companyRoles.values());
        }

        // 用户在部门里担任职位, gives the relation's id
        public synchronized long addUserAndPost(long departmentID, User user, Post post) {
            // Each row pairs the department id with a relation whose value holds both the user and
            // the post.
            userPosts.add(new Object[]{departmentID, new RelationObject(++lastID, user, post)});
            return lastID;
        }

        // the department's rows of {User, Post}, ordered by user name when asked
        public synchronized Iterator getUserAndPostIterator(long departmentID, boolean byUserName) {
            List<RelationObject> rows = new ArrayList<RelationObject>();
            for (Object[] row : userPosts) {
                // Unboxes the stored Long so the comparison is by value.
                if ((Long) row[0] == departmentID) {
                    rows.add((RelationObject) row[1]);
                }
            }
            if (byUserName) {
                // Without the flag, rows keep the order they were added in.
                rows.sort(Comparator.comparing(r -> ((User) r.getValue(User.class)).getUsername()));
            }
            return rows.iterator();
        }
    }

    // 自定义角色, 角色的权限(keyed by role id, or by role name for table-data roles), 用户的角色
    public static class CustomRoleDAO {
        private final Map<Long, CustomRole> roles = new LinkedHashMap<Long, CustomRole>();
        /**
         * Keys are role ids (Long) or role names (String), so one map serves both DAO kinds; a
         * long id must be boxed as Long to match, as the getters do.
         */
        private final Map<Object, Set<Object>> privileges = new LinkedHashMap<Object, Set<Object>>();
        private final Map<Long, Set<Long>> userRoles = new LinkedHashMap<Long, Set<Long>>();

        public synchronized void save(CustomRole role) {
            roles.put(role.getId(), role);
        }

        public synchronized List<CustomRole> findAll() {
            return new ArrayList<CustomRole>(roles.values());
        }

        public synchronized void addPrivilege(Object roleKey, Object privilege) {
            // Held in a HashSet, so adding an equal privilege twice keeps one.
            privileges.computeIfAbsent(roleKey, k -> new HashSet<Object>()).add(privilege);
        }

        // the role's privileges of one kind
        protected synchronized Set select(Object roleKey, Class kind) {
            Set<Object> set = new HashSet<Object>();
            // For an unknown role the empty result set is itself the default, so the loop runs
            // zero times. The result is always a new set, so callers may change it.
            for (Object p : privileges.getOrDefault(roleKey, set)) {
                if (kind.isInstance(p)) {
                    set.add(p);
                }
            }
            return set;
        }

        public Set getEntryPrivileges(long id) { return select(id, RoleEntryPrivilege.class); }

        public Set getESPrivileges(long id) { return select(id, RoleESPrivilege.class); }

        public Set getModulePrivileges(long id) { return select(id, RoleModulePrivilege.class); }

        public Set getHomePagePrivileges(long id) { return select(id, RoleHomePagePrivilege.class); }

        public Set getDepAndCrolePrivileges(long id) { return select(id, RoleDepAndCRolePrivilege.class); }

        public Set getTemplatePrivileges(long id) { return select(id, RoleTemplatePrivilege.class); }

        public Set getDataConnectionPrivileges(long id) { return select(id, RoleDataConnectionPrivilege.class); }

        // 模块(plate)权限: relation rows whose String value names the plate
        public Set getPlatePrivileges(long id) { return select(id, RelationObject.class); }

        public synchronized void addUserRole(long userID, long roleID) {
            userRoles.computeIfAbsent(userID, k -> new HashSet<Long>()).add(roleID);
        }

        public synchronized Set<Long> getCustomRoleIDs(long userID) {
            // Returns a copy, so the stored set cannot be changed through it; an unknown user
            // gives an empty set.
            return new HashSet<Long>(userRoles.getOrDefault(userID, new HashSet<Long>()));
        }
    }
}
