/*
 * Tests EntryControl on fresh env folders. Entries are made by type key through EntryPoolFactory,
 * saved and read back from the cache. Other cases check edit privileges taken from users' custom
 * roles, deletion through a registered CacheFileProcessor, reordering of siblings, and the root
 * folders a user can see. Helpers build an env from an fsconfig.xml fragment, save an entry under
 * a parent, grant a user a role holding one entry privilege, and turn entries into display name
 * plus sort index.
 */
package com.fr.fs.control;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.cache.EntryCacheImpl;
import com.fr.fs.control.dao.DAOControl;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.fs.web.platform.entry.FileEntry;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.fs.web.platform.entry.URLEntry;
import com.fr.json.JSONArray;
import com.fr.stable.bridge.StableFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;

public class EntryControlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final EntryControl ec = EntryControl.getInstance();

    private void env(String config) throws Exception {
        // A new folder per call means each env starts with no entries or roles.
        File dir = tmp.newFolder();
        Files.write(new File(dir, "fsconfig.xml").toPath(), ("<XMLFile>" + config + "</XMLFile>").getBytes());
        FRContext.setCurrentEnv(new Env(dir.getPath()));
    }

    private BaseEntry save(String key, String name, long parent) throws Exception {
        // The key picks the entry class; saving is expected to assign the id, which later getId
        // calls rely on.
        BaseEntry e = EntryPoolFactory.getEntry(key);
        e.setDisplayName(name);
        e.setParentId(parent);
        assertTrue(ec.saveOrUpdateEntry(e));
        return e;
    }

    // the user gets a role holding the privilege
    private void grant(long user, long role, RoleEntryPrivilege p) {
        DAOControl.CustomRoleDAO dao = FSConfig.getProviderInstance().getControl().getCustomRoleDAO();
        // Each role is named "r" plus its id, so role 5 is "r5".
        dao.save(new CustomRole(role, "r" + role));
        dao.addPrivilege(role, p);
        dao.addUserRole(user, role);
    }

    /**
     * Name and sort index together show order and indexes at once: "C1" is entry C at index 1.
     */
    private static List<String> names(Entry[] entries) {
        List<String> names = new ArrayList<String>();
        for (Entry e : entries) {
            names.add(e.getDisplayName() + e.getSortindex());
        }
        return names;
    }

    @Test
    public void savesEntriesOfEachTypeMadeByKey() throws Exception {
        env("");
        BaseEntry folder = save("folder", "F", -1);
        BaseEntry report = save("report", "R", folder.getId());
        BaseEntry link = save("link", "L", folder.getId());
        BaseEntry process = save("processType", "P", folder.getId());
        FileEntry file = new FileEntry();
        assertTrue(ec.saveOrUpdateEntry(file));
        // The keys folder, report, link and processType map to these four classes; a FileEntry is
        // built directly.
        assertEquals(Arrays.asList(FolderEntry.class, ReportletEntry.class, URLEntry.class, ReportProcessEntry.class),
                Arrays.asList(folder.getClass(), report.getClass(), link.getClass(), process.getClass()));
        assertNull(EntryPoolFactory.getEntry("nope"));
        // An unknown key gives null, and saving null returns false.
        assertFalse(ec.saveOrUpdateEntry(null));
        for (Entry e : new Entry[]{folder, report, link, process, file}) {
            // Lookup by type and id is expected to return the very object that was saved.
            assertSame(e, ec.getEntry(e.getEntryType(), e.getId()));
        }
        report.setDisplayName("R2");
        assertTrue(ec.saveOrUpdateEntry(report));
        EntryCacheImpl.getInstance().reInit();
        // Type 2 is the report type in these tests; the new name survives the cache reload.
        assertEquals("R2", ec.getEntry(2, report.getId()).getDisplayName());
        // getNodes(2) lists the folder's reports and getNodes(0) its folders; a new entry has sort
        // index 0.
        assertEquals(Arrays.asList("R20"), names(ec.getFolderNode(folder.getId()).getNodes(2)));
        assertEquals(Arrays.asList("F0"), names(ec.getRootNode().getNodes(0)));
        // the second group of table names is the mobile list, not duplicates
        assertEquals(5, new HashSet<String>(Arrays.asList(EntryPoolFactory.getEntryTableNames())).size());
        assertEquals(5, EntryPoolFactory.getEntryTableNames().length);
        // The mobile list has no table for file entries.
        assertEquals(Arrays.asList("fr_folderentry", "fr_reportletentry", "fr_urlentry", "fr_reportprocessentry"),
                Arrays.asList(EntryPoolFactory.getMobileEntryTableNames()));
    }

    @Test
    public void checksEditPrivilege() throws Exception {
        // With editReportAuthority on, user 7 holds role 5 on folder F, role 6 on report X and
        // role 8 on folder G, each with different flags.
        env("<AuthorizeAttr editReportAuthority=\"true\"/>");
        BaseEntry f = save("folder", "F", -1), g = save("folder", "G", -1);
        BaseEntry r = save("report", "R", f.getId()), x = save("report", "X", g.getId());
        grant(7, 5, new RoleEntryPrivilege(0, f.getId(), 1, 0, 1));
        grant(7, 6, new RoleEntryPrivilege(2, x.getId(), 1, 0, 1));
        grant(7, 8, new RoleEntryPrivilege(0, g.getId(), 1, 1, 0));
        // User -1 is expected to pass when adding a folder at the root.
        ec.checkSaveOrUpdateEntryPrivilege(EntryPoolFactory.getEntry("folder"), -1);
        BaseEntry inF = EntryPoolFactory.getEntry("report"), inG = EntryPoolFactory.getEntry("report");
        inF.setParentId(f.getId());
        inG.setParentId(g.getId());
        // A new report in F passes through the folder grant from role 5.
        ec.checkSaveOrUpdateEntryPrivilege(inF, 7);
        ec.checkSaveOrUpdateEntryPrivilege(x, 7);
        BaseEntry renamedR = EntryPoolFactory.getEntry("report"), renamedX = EntryPoolFactory.getEntry("report");
        renamedR.setId(r.getId());
        renamedR.setParentId(f.getId());
        renamedR.setDisplayName("R2");
        // Renaming R inside F passes, like adding to F.
        ec.checkSaveOrUpdateEntryPrivilege(renamedR, 7);
        renamedX.setId(x.getId());
        renamedX.setParentId(g.getId());
        renamedX.setDisplayName("X2");
        // Expected refusals: a new report in G, X renamed inside G, and r as saved.
        for (BaseEntry refused : new BaseEntry[]{inG, renamedX, r}) {
            try {
                ec.checkSaveOrUpdateEntryPrivilege(refused, 7);
                fail(refused.getDisplayName());
            } catch (NoPrivilegeException expected) {
            }
        }
        env("<AuthorizeAttr editReportAuthority=\"false\"/>");
        // With the setting off, the report in G that was refused before now passes.
        ec.checkSaveOrUpdateEntryPrivilege(inG, 7);
    }

    /**
     * Records each call as type * 1000 + id (type 1, id 3 gives 1003) and returns the evicts flag
     * as set by the test.
     */
    public static class Processor implements CacheFileProcessor {
        static boolean evicts;
        static List<Long> calls = new ArrayList<Long>();

        public boolean removeFromCache(int type, long id) {
            calls.add(type * 1000L + id);
            return evicts;
        }
    }

    @Test
    public void deletesThroughRegisteredCacheFileProcessor() throws Exception {
        env("");
        FileEntry kept = new FileEntry(), removed = new FileEntry();
        ec.saveOrUpdateEntry(kept);
        ec.saveOrUpdateEntry(removed);
        BaseEntry report = save("report", "R", -1);
        // Registered under the marked name "CacheFileProcessor"; the finally block registers null
        // so later calls run without it.
        StableFactory.registerMarkedClass("CacheFileProcessor", Processor.class);
        try {
            Processor.evicts = true;
            // The processor reports an eviction, and deleteEntry is expected to return true while
            // the entry stays in the cache.
            assertTrue(ec.deleteEntry(kept));
            // the processor said it evicted the entry, so the plain removal did not run
            assertSame(kept, ec.getEntry(1, kept.getId()));
            Processor.evicts = false;
            // When the processor returns false, the entry is expected to be removed from the
            // cache.
            assertTrue(ec.deleteEntry(1, removed.getId()));
            assertNull(ec.getEntry(1, removed.getId()));
            // Both deletions consulted the processor with type 1.
            assertEquals(Arrays.asList(1000L + kept.getId(), 1000L + removed.getId()), Processor.calls);
        } finally {
            StableFactory.registerMarkedClass("CacheFileProcessor", null);
        }
        assertTrue(ec.deleteEntry(report));
        assertNull(ec.getEntry(2, report.getId()));
        // Deleting again, deleting an unsaved link and deleting null all return false.
        assertFalse(ec.deleteEntry(report));
        assertFalse(ec.deleteEntry(EntryPoolFactory.getEntry("link")));
        assertFalse(ec.deleteEntry(null));
        // No further calls were recorded once the processor was unregistered.
        assertEquals(2, Processor.calls.size());
    }

    @Test
    public void sortsSiblingsAndFolders() throws Exception {
        env("");
        long p = save("folder", "P", -1).getId();
        save("report", "A", p);
        save("report", "B", p);
        long c = save("report", "C", p).getId();
        // Moves C to position 0 among the folder's reports; indexes are then renumbered from 1.
        ec.sortEntry(c, 0, 2);
        assertEquals(Arrays.asList("C1", "A2", "B3"), names(ec.getFolderNode(p).getNodes(2)));
        EntryCacheImpl.getInstance().reInit();
        assertEquals(Arrays.asList("C1", "A2", "B3"), names(ec.getFolderNode(p).getNodes(2)));
        // A position past the end (9 among three) moves C last, giving A1, B2, C3.
        ec.sortEntry(c, 9, 2);
        assertEquals(Arrays.asList("A1", "B2", "C3"), names(ec.getFolderNode(p).getNodes(2)));
        save("folder", "X", p);
        save("folder", "Y", p);
        long z = save("folder", "Z", p).getId();
        // sortFolderEntry orders the folder children (getNodes(0)) in the same way.
        ec.sortFolderEntry(z, 0);
        assertEquals(Arrays.asList("Z1", "X2", "Y3"), names(ec.getFolderNode(p).getNodes(0)));
    }

    @Test
    public void givesTheRootFoldersAUserSees() throws Exception {
        env("");
        BaseEntry open = save("folder", "Open", -1), closed = save("folder", "Closed", -1);
        BaseEntry sub = save("folder", "Sub", open.getId());
        BaseEntry r = save("report", "R", sub.getId());
        save("report", "Q", closed.getId());
        // User 7 may view only report R, which sits in Open/Sub.
        grant(7, 5, new RoleEntryPrivilege(2, r.getId(), 1, 0, 0));
        JSONArray all = ec.getRootShowFolder(-1);
        assertEquals(2, all.length());
        // Folder ids are expected as "0" followed by the entry id.
        assertEquals("0" + open.getId(), all.getJSONObject(0).getString("id"));
        assertEquals("Closed", all.getJSONObject(1).getString("text"));
        // A user sees a root folder only if something under it is granted, so user 7 sees only
        // Open.
        JSONArray seen = ec.getRootShowFolder(7);
        assertEquals(1, seen.length());
        assertEquals("Open", seen.getJSONObject(0).getString("text"));
        // User 8 has no roles and sees no folder, while user id -5 is expected to give null.
        assertEquals(0, ec.getRootShowFolder(8).length());
        assertNull(ec.getRootShowFolder(-5));
    }
}
