/*
 * Tests CustomRoleCache and the user checks in UserControl that read it. Before each test, a fresh
 * env stores role 3 with one privilege of each kind and a role -1000. Role -1000's privileges come
 * partly from the DAO and partly from TableDataCustomRoleDAO under its name. User 7 is given both
 * roles. The first test reads the loaded cache and the user's merged privileges; the second edits
 * the cache through cacheNew, the refresh methods and removeCache.
 */
package com.fr.fs.cache;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.*;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.DAOControl;
import com.fr.fs.control.dao.tabledata.TableDataCustomRoleDAO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.*;

public class CustomRoleCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void roles() throws Exception {
        // A new temp env per test gives each test empty storage before the roles are saved.
        FRContext.setCurrentEnv(new Env(tmp.getRoot().getPath()));
        DAOControl.CustomRoleDAO dao = FSConfig.getProviderInstance().getControl().getCustomRoleDAO();
        dao.save(new CustomRole(3, "r3"));
        // One privilege of each kind, so that each getter below has one value to return for role
        // 3.
        for (Object p : new Object[]{new RoleEntryPrivilege(1, 10, 1, 0, 0), new RoleESPrivilege(2, 20), new RoleModulePrivilege(2),
                new RoleHomePagePrivilege(30, 1), new RoleHomePagePrivilege(31, 0), new RoleDepAndCRolePrivilege(1, 23),
                new RoleTemplatePrivilege("a", 1, 0), new RoleDataConnectionPrivilege("db"), new RelationObject(40, "plateX")}) {
            dao.addPrivilege(3L, p);
        }
        dao.save(new CustomRole(-1000, "fromTable"));
        // Module 8 is stored through the DAO, but the test expects role -1000 to report only
        // module 9 from the table data.
        dao.addPrivilege(-1000L, new RoleModulePrivilege(8));
        dao.addPrivilege(-1000L, new RoleESPrivilege(1, 50));
        // Table-data privileges are keyed by the role name "fromTable", not by id -1000.
        TableDataCustomRoleDAO.getInstance().addPrivilege("fromTable", new RoleModulePrivilege(9));
        TableDataCustomRoleDAO.getInstance().addPrivilege("fromTable", new RoleEntryPrivilege(1, 10, 0, 0, 1));
        // User 7 holds both roles, so the user checks see their union.
        dao.addUserRole(7, 3);
        dao.addUserRole(7, -1000);
    }

    @Test
    public void loadsEveryRoleWithItsPrivileges() throws Exception {
        // Two roles are stored, 3 and -1000, and both are expected to be loaded.
        assertEquals(2, CustomRoleCache.getAllCustomRole().size());
        assertEquals("r3", CustomRoleCache.getSRoleName(3));
        assertEquals(1, CustomRoleCache.getAllEntryPrivileges(3).get(0).getView());
        // A description joins the two numbers: RoleESPrivilege(2, 20) gives "2" + "20" = "220".
        assertEquals(Arrays.asList("220"), CustomRoleCache.getAllESPrivilegeDescriptions(3));
        // RoleDepAndCRolePrivilege(1, 23) likewise gives "1" + "23" = "123".
        assertEquals(Arrays.asList("123"), CustomRoleCache.getAllDepAndCRolePrivilegeDescriptions(3));
        assertEquals(Arrays.asList("123"), CustomRoleCache.getAllDepAndCRolePrivileges(3, false));
        assertEquals(1, CustomRoleCache.getAllHomePagePrivileges(3).size());
        assertEquals("a", CustomRoleCache.getAllTemplatePrivileges(3).get(0).getPath());
        assertEquals(1, CustomRoleCache.getAllDataConnectionPrivileges(3).size());
        assertEquals(Arrays.asList("40"), CustomRoleCache.getAllPrivilegesWithPlateName(3, "plateX"));
        // A plate name with no privileges is expected to give null, not an empty list.
        assertNull(CustomRoleCache.getAllPrivilegesWithPlateName(3, "other"));
        // a table-data role: privileges by name, ES privileges by id
        assertEquals(9, CustomRoleCache.getAllModulePrivileges(-1000).get(0).getModuleid());
        // For role -1000, module privileges come from the table data (9, not 8), while its ES
        // privilege is the DAO's RoleESPrivilege(1, 50), giving "150".
        assertEquals(Arrays.asList("150"), CustomRoleCache.getAllESPrivilegeDescriptions(-1000));

        // a user has the union of the privileges of the roles; flags on one entry merge
        UserControl uc = UserControl.getInstance();
        // Module 9 comes from role -1000 and module 2 from role 3; the DAO-only module 8 is not
        // granted.
        assertTrue(uc.hasModulePrivilege(7, 9) && uc.hasModulePrivilege(7, 2) && !uc.hasModulePrivilege(7, 8));
        EntryTypeAndID e = uc.getAllEntryPrivileges(7).iterator().next();
        // Both roles hold entry type 1, id 10 with different flags, and the user is expected to
        // get one entry with view and edit both 1.
        assertTrue(e.getView() == 1 && e.getEdit() == 1);
        assertEquals(1, uc.getAllTemplatePrivileges(7).size());
        // The super manager is expected to pass the module 8 check with no role of its own.
        assertTrue(uc.hasModulePrivilege(uc.getSuperManagerID(), 8));
    }

    @Test
    public void cachesNewRemovesRenamesAndRefreshes() throws Exception {
        // a role made while the cache is empty keeps the others loadable
        CustomRoleCache.clearCache();
        // cacheNew on an emptied cache is expected to load the stored roles as well as adding role
        // 4.
        CustomRoleCache.cacheNew(new CustomRole(4, "new"));
        CustomRoleCache.cacheNew(new CustomRole(3, "other"));
        // Role 3 still reads "r3": the name given in the second cacheNew is not expected to
        // replace the stored one.
        assertEquals("r3", CustomRoleCache.getSRoleName(3));
        assertEquals("new", CustomRoleCache.getSRoleName(4));
        CustomRoleCache.refreshCustomRoleName(4, "renamed");
        assertEquals("renamed", CustomRoleCache.getSRoleName(4));

        CustomRoleCache.refreshModulePrivileges(4, Collections.singleton(new RoleModulePrivilege(6)));
        assertTrue(CustomRoleCache.containModulePrivilege(4, 6));
        // The refresh by name must find role 4 under its new name, "renamed".
        CustomRoleCache.refreshModulePrivileges("renamed", Collections.<RoleModulePrivilege>emptySet());
        assertFalse(CustomRoleCache.containModulePrivilege(4, 6));
        // With a last argument of 1 the entry privilege is added; the call with 0 below removes
        // it.
        CustomRoleCache.refreshEntryPrivileges(4, 1, 11, 1);
        assertTrue(CustomRoleCache.containEntryPrivilege(4, 1, 11));
        CustomRoleCache.refreshEntryPrivileges(4, 1, 11, 0);
        assertFalse(CustomRoleCache.containEntryPrivilege(4, 1, 11));
        CustomRoleCache.refreshPrivilegesWithPlateName(4, Collections.singleton(new RelationObject(41)), "p");
        assertTrue(CustomRoleCache.containPlatePrivilege(4, 41, "p"));
        CustomRoleCache.refreshHomePagePrivileges(4, new HashSet<>(Arrays.asList(new RoleHomePagePrivilege(30, 1), new RoleHomePagePrivilege(31, 0))));
        // Home page 31 was given with a second value of 0 and is not counted as held.
        assertTrue(CustomRoleCache.containHomePagePrivilege(4, 30) && !CustomRoleCache.containHomePagePrivilege(4, 31));
        CustomRoleCache.refreshDepAndCRolePrivileges("renamed", Collections.singleton(new RoleDepAndCRolePrivilege(0, 5)));
        // RoleDepAndCRolePrivilege(0, 5) is described as "0" + "5" = "05".
        assertEquals(Arrays.asList("05"), CustomRoleCache.getAllDepAndCRolePrivilegeDescriptions(4));
        CustomRoleCache.refreshESPrivileges(4, Collections.singleton(new RoleESPrivilege(2, 7)));
        assertEquals(Arrays.asList("27"), CustomRoleCache.getAllESPrivilegeDescriptions(4));

        CustomRoleCache.removeCache(4);
        assertNull(CustomRoleCache.getSRoleName(4));
        // After role 4 is removed, only the two stored roles, 3 and -1000, remain.
        assertEquals(2, CustomRoleCache.getAllCustomRole().size());
    }
}
