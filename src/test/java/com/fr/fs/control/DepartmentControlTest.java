/*
 * Tests DepartmentControl on fresh env folders. The env helper writes an fsconfig.xml fragment,
 * switches the current env, then adds department A under the root (-1) and department B under A,
 * returning their ids. The first test covers adding, renaming, paths, users and posts, and
 * deletion. The second covers the department trees built for the super manager and for roles
 * granted all departments or some of them, with and without a Control setting in the config.
 */
package com.fr.fs.control;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.DepartmentCacheImpl;
import com.fr.fs.control.dao.DAOControl;
import com.fr.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class DepartmentControlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One instance is reused across env switches, and the assertions expect it to follow the env
     * set last.
     */
    private final DepartmentControl dc = DepartmentControl.getInstance();

    // a fresh env with the given config; adds A and B under A, gives their ids
    private long[] env(String config) throws Exception {
        // A new folder per call means each env starts with empty storage.
        File dir = tmp.newFolder();
        Files.write(new File(dir, "fsconfig.xml").toPath(), ("<XMLFile>" + config + "</XMLFile>").getBytes());
        FRContext.setCurrentEnv(new Env(dir.getPath()));
        Department a = new Department("A", -1);
        // Saving is expected to give the Department object its id, which B then uses as parent.
        assertTrue(dc.addDepartment(a));
        Department b = new Department("B", a.getId());
        assertTrue(dc.addDepartment(b));
        return new long[]{a.getId(), b.getId()};
    }

    @Test
    public void addsRenamesUpdatesListsAndDeletesDepartments() throws Exception {
        long[] ids = env("");
        long a = ids[0], b = ids[1];
        // Adding A is expected to add one item returned by getJRole(a, -1); after A is deleted,
        // that list is empty.
        assertEquals(1, CompanyRoleControl.getInstance().getJRole(a, -1).size());
        Department dup = new Department("A", -1);
        // A second "A" under the same parent is refused, and its id is set to the existing A's id.
        assertFalse(dc.addDepartment(dup));
        assertEquals(a, dup.getId());
        // A parent id that does not exist (999) is refused.
        assertFalse(dc.addDepartment(new Department("X", 999)));

        // Names along the path are joined root first, with "/" by default or with the given
        // separator.
        assertEquals("A/B", dc.getDepartmentShowName(b));
        assertEquals("A-B", dc.getDepartmentShowName(b, "-"));
        assertArrayEquals(new Long[]{a, b}, dc.getDepartmentIDPath(b));

        assertTrue(dc.addDepartment(new Department("C", a)));
        // Renaming B to "C", a name already used by a sibling under A, is refused, as is renaming
        // an id that does not exist.
        assertFalse(dc.updateDepartmentName(b, "C"));
        assertFalse(dc.updateDepartmentName(999, "C"));
        assertTrue(dc.updateDepartmentName(b, "B2"));
        assertEquals("B2", dc.getDepartment(b).getName());
        Department upd = new Department("B3", a);
        upd.setId(b);
        // updateDepartment uses the id set on the object, so this renames B to B3.
        assertTrue(dc.updateDepartment(upd));
        assertEquals("B3", dc.getDepartmentByNameAndPid("B3", a).getName());

        DAOControl.DepartmentDAO dao = FSConfig.getProviderInstance().getControl().getDepartmentDAO();
        User zoe = new User(7, "zoe", "Zoe"), amy = new User(8, "amy", "Amy");
        dao.addUserAndPost(b, zoe, new Post(5, "dev"));
        // Zoe is added to B twice with different posts, so B has two users but three user-post
        // rows.
        dao.addUserAndPost(b, zoe, new Post(6, "lead"));
        dao.addUserAndPost(b, amy, new Post(5, "dev"));
        assertEquals(2, dc.getUsers(b).size());
        // The root id -1 has no users of its own.
        assertTrue(dc.getUsers(-1).isEmpty());
        JSONArray rows = dc.getUserAndPostsInfo(b);
        assertEquals(3, rows.length());
        // Rows are expected with amy before zoe, though amy was added last.
        assertEquals("amy", rows.getJSONObject(0).getString("username"));
        // Post 5 in B holds zoe and amy, again with Amy listed first.
        JSONArray devs = dc.getUserInfoByDepartAndPost(b, 5);
        assertEquals(2, devs.length());
        assertEquals("Amy", devs.getJSONObject(0).getString("realname"));

        // The root department cannot be deleted.
        assertFalse(dc.deleteDepartment(-1));
        // reInit reloads the cache, so the checks that follow read what was stored.
        DepartmentCacheImpl.getInstance().reInit();
        assertNotNull(dc.getDepartment(a));
        // Deleting A is expected to remove its child B as well.
        assertTrue(dc.deleteDepartment(a));
        DepartmentCacheImpl.getInstance().reInit();
        assertNull(dc.getDepartment(a));
        assertNull(dc.getDepartment(b));
        assertTrue(CompanyRoleControl.getInstance().getJRole(a, -1).isEmpty());
        // Deleting an id that is already gone returns false.
        assertFalse(dc.deleteDepartment(a));
    }

    @Test
    public void departmentTreeForSuperAndGrantedRoles() throws Exception {
        // With gradeAuthority on, the super manager (-1) with true gets the tree plus a bare root
        // node with id -1.
        long[] ids = env("<AuthorizeAttr gradeAuthority=\"true\"/>");
        DAOControl.CustomRoleDAO roles = FSConfig.getProviderInstance().getControl().getCustomRoleDAO();
        roles.save(new CustomRole(5, "someDeps"));
        roles.addPrivilege(5L, new RoleDepAndCRolePrivilege(0, ids[1]));
        roles.save(new CustomRole(6, "allDeps"));
        roles.addPrivilege(6L, new RoleDepAndCRolePrivilege(0, -1));
        String tree = "{\"id\":-1,\"pid\":-1,\"text\":\"所有部门\",\"ChildNodes\":[{\"id\":" + ids[0]
                + ",\"pid\":-1,\"text\":\"A\",\"ChildNodes\":[{\"id\":" + ids[1] + ",\"pid\":" + ids[0] + ",\"text\":\"B\"}]}]}";
        String all = "{\"id\":-1,\"pid\":-1,\"text\":\"所有部门\"}";
        assertEquals(new JSONArray("[" + tree + "," + all + "]").toString(), dc.getDepartmentInfoPrivilege(-1, true).toString());
        // Role 6 holds the root id -1 and sees the whole tree; with false, no extra root node is
        // added.
        assertEquals(new JSONArray("[" + tree + "]").toString(), dc.getDepartmentInfoPrivilege(6, false).toString());
        // Role 5 holds only B, which is expected as a single top-level node.
        JSONArray some = dc.getDepartmentInfoPrivilege(5, false);
        assertEquals(1, some.length());
        assertEquals("B", some.getJSONObject(0).getString("text"));

        // A new env has empty storage, so role 5 and its privilege must be saved again below.
        ids = env("<Control type=\"1\"/>");
        roles = FSConfig.getProviderInstance().getControl().getCustomRoleDAO();
        roles.save(new CustomRole(5, "someDeps"));
        roles.addPrivilege(5L, new RoleDepAndCRolePrivilege(0, ids[1]));
        assertEquals("A", dc.getAllDepartmentInfo(false).getJSONObject(0).getString("text"));
        // Under this Control setting the expected result is flat: B's node, then a node with id
        // -1.
        JSONArray flat = dc.getDepartmentInfoPrivilege(5, true);
        assertEquals(2, flat.length());
        assertEquals(ids[1] + "", flat.getJSONObject(0).get("id").toString());
        assertEquals("-1", flat.getJSONObject(1).get("id").toString());
    }
}
