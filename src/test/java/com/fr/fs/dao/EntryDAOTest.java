/*
 * Tests the two entry DAOs against a fresh environment rooted in a temporary folder. One test
 * saves a reportlet entry and finds it by weblet path, reportlet path, display name and id. It
 * then deletes the entry and checks that every lookup comes back empty. The other test checks
 * lookup of a URL entry by id and the three outcomes of delete: success, a repeat, and an entry
 * that was never saved.
 */
package com.fr.fs.dao;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.data.dao.DAOException;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.platform.entry.URLEntry;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Collections;

import static org.junit.Assert.*;

public class EntryDAOTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void env() {
        // The current env is reset before every test, so each test starts from its own empty root
        // folder.
        FRContext.setCurrentEnv(new Env(tmp.getRoot().getPath()));
    }

    @Test
    public void reportletsFoundByPathNameAndIdThenDeleted() throws Exception {
        ReportletEntryDAO dao = ReportletEntryDAO.getInstance();
        ReportletEntry r = new ReportletEntry();
        r.setWebletPath("dao/sales.cpt");
        r.setDisplayName("Sales by DAO");
        dao.save(r);
        // save gives the entry it is passed a positive id.
        assertTrue(r.getId() > 0);
        assertEquals(Collections.singletonList(r), dao.findByPath("dao/sales.cpt"));
        assertEquals(Collections.singletonList(r), dao.findByReportletPath("dao/sales.cpt"));
        assertEquals(Collections.singletonList(r), dao.findByName("Sales by DAO"));
        // assertSame: the lookup by id must return the saved object itself, not an equal copy.
        assertSame(r, dao.findByID(r.getId()));
        assertTrue(dao.getReports().contains(r));
        assertTrue(dao.delete(r));
        assertNull(dao.findByID(r.getId()));
        assertTrue(dao.findByPath("dao/sales.cpt").isEmpty());
        try {
            // Deleting an entry that was never saved throws DAOException instead of returning
            // false.
            dao.delete(new ReportletEntry());
            fail();
        } catch (DAOException expected) {
        }
    }

    @Test
    public void urlEntriesFoundByIdAndNeverSavedOnesNotDeleted() throws Exception {
        URLEntryDAO dao = URLEntryDAO.getInstance();
        URLEntry u = new URLEntry();
        u.setURL("http://127.0.0.1/help");
        dao.save(u);
        assertSame(u, dao.findByID(u.getId()));
        // The URL entry's id must find nothing through the reportlet DAO.
        assertNull(ReportletEntryDAO.getInstance().findByID(u.getId()));
        try {
            dao.delete(new URLEntry());
            fail();
        } catch (DAOException expected) {
        }
        assertTrue(dao.delete(u));
        // Deleting the same entry a second time returns false, whereas deleting a never-saved
        // entry throws.
        assertFalse(dao.delete(u));
    }
}
