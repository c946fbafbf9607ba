/*
 * Tests op fs_main commands through the host on a tree rebuilt before each test. Folder f sits at
 * the root and holds report r and link l, all saved through EntryControl. Two platform modules are
 * registered once for the class, and each test starts logged in as u. manager() switches to the
 * system manager where a command needs it. Favorites, messages and visits are written straight
 * through a DAO session, and the answers are checked for which ids appear in them.
 */
package com.fr.fs.web.service;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.Favorite;
import com.fr.fs.base.entity.Message;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.base.entity.Visit;
import com.fr.fs.control.EntryControl;
import com.fr.fs.control.EntryPoolFactory;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.WebTestSupport;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.json.JSONArray;
import com.fr.record.DBRecordManager;
import com.fr.stable.bridge.StableFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

import static org.junit.Assert.*;

// user u (7) may see report r in folder f, not link l, and may set covers (module 2); user v (8) holds nothing
public class FSMainServiceTest {
    /**
     * Literal answers of the commands that report a boolean result.
     */
    private static final String OK = "{\"success\":true}", NO = "{\"success\":false}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private WebTestSupport web;
    private BaseEntry f, r, l;
    /**
     * A DAO session for writing favorites, messages and visits directly and reading them back.
     */
    private final DataAccessObjectSession store = FSDAOManager.createSession();

    @BeforeClass
    public static void plateModules() {
        // Registers modules 2 and 5; u holds only module 2.
        StableFactory.registerMarkedObjectToCollection("PlatformManageModule", new JSONArray("[{\"id\":2,\"text\":\"covers\"},{\"id\":5,\"text\":\"other\"}]"));
    }

    @Before
    public void start() throws Exception {
        web = new WebTestSupport(tmp.newFolder(), "<AuthorizeAttr editReportAuthority=\"true\"/>");
        // Parent -1 puts the folder at the root.
        f = save("folder", -1);
        // r is given the weblet path a.cpt after it is saved; entry_report later serves a.cpt, so
        // the change reaches the stored entry.
        r = save("report", f.getId());
        l = save("link", f.getId());
        ((ReportletEntry) r).setWebletPath("a.cpt");
        // u may view r through an entry privilege of type 2 and may view the template a.cpt.
        WebTestSupport.user(7, "u", "p", new RoleModulePrivilege(2), new RoleEntryPrivilege(2, r.getId(), 1, 0, 0), new RoleTemplatePrivilege("a.cpt", 1, 0));
        WebTestSupport.user(8, "v", "p");
        assertTrue(web.login("u", "p"));
    }

    @After
    public void stop() throws Exception {
        web.close();
    }

    private BaseEntry save(String key, long parent) throws Exception {
        // Returns an entry of the type the key names, such as folder, report or link.
        BaseEntry e = EntryPoolFactory.getEntry(key);
        e.setDisplayName(key);
        e.setParentId(parent);
        EntryControl.getInstance().saveOrUpdateEntry(e);
        return e;
    }

    private static String id(BaseEntry e) {
        // The typed id, type number followed by id, that the requests expect.
        return e.getEntryType() + "" + e.getId();
    }

    private String main(String cmd) throws Exception {
        return web.get("op=fs_main&cmd=" + cmd);
    }

    private void manager() throws Exception {
        // Sets the manager password while u is logged in, then logs in as the manager, replacing
        // u's session.
        web.get("op=fs_load&cmd=set_system_manager_pw&name=admin&password=pw");
        assertTrue(web.login("admin", "pw"));
    }

    @Test
    public void rootReports() throws Exception {
        assertTrue(main("get_root_reports").contains("\"id\":\"" + id(f) + "\""));
        web.login("v", "p");
        // v holds nothing, so the root list is empty.
        assertEquals("[]", main("get_root_reports"));
    }

    @Test
    public void reportletFolder() throws Exception {
        String sub = main("reportlet_folder&id=" + id(f));
        assertTrue(sub.contains(id(r)) && !sub.contains(id(l)));
        // A report id has no children, so the answer is an empty list.
        assertEquals("[]", main("reportlet_folder&id=" + id(r)));
    }

    @Test
    public void modules() throws Exception {
        String held = main("get_modules");
        assertTrue(held.contains("covers") && !held.contains("other"));
    }

    @Test
    public void moduleItem() throws Exception {
        assertTrue(main("get_module_item&id=2").contains("covers"));
        // u does not hold module 5, so the answer is an empty object.
        assertEquals("{}", main("get_module_item&id=5"));
    }

    @Test
    public void favorites() throws Exception {
        store.save(new Favorite(7, 2, r.getId()));
        store.save(new Favorite(7, 0, f.getId()));
        // The favorite for user 8 must not appear in u's list; the one of type 0 is the folder.
        store.save(new Favorite(8, 3, l.getId()));
        String all = main("get_favorites");
        assertTrue(all.contains(id(r)) && all.contains(id(f)) && !all.contains(id(l)));
    }

    @Test
    public void addFavorite() throws Exception {
        assertEquals(OK, main("add_favorite&id=" + id(r)));
        // u cannot see link l, so adding it as a favorite fails.
        assertEquals(NO, main("add_favorite&id=" + id(l)));
        // Adding r again still leaves a single favorite row.
        main("add_favorite&id=" + id(r));
        assertEquals(1, store.list(Favorite.class).size());
    }

    @Test
    public void removeFavorite() throws Exception {
        store.save(new Favorite(7, 2, r.getId()));
        assertEquals(OK, main("remove_favorite&id=" + id(r)));
        // Removing a favorite that no longer exists answers false.
        assertEquals(NO, main("remove_favorite&id=" + id(r)));
        assertTrue(store.list(Favorite.class).isEmpty());
    }

    @Test
    public void userInfo() throws Exception {
        // Changes the stored user object directly; the answer reflects the change.
        FSConfig.getProviderInstance().getControl().getUserDAO().findByID(7).setEmail("u@x");
        assertTrue(main("get_user_info").contains("\"email\":\"u@x\""));
    }

    @Test
    public void saveUserInfo() throws Exception {
        assertEquals(OK, main("save_user_info&email=e&mobile=1"));
        User u = FSConfig.getProviderInstance().getControl().getUserDAO().findByID(7);
        // The real name stays as user() set it, u, while email and mobile are saved.
        assertEquals("u e 1", u.getRealname() + " " + u.getEmail() + " " + u.getMobile());
        manager();
        // As the system manager the same command answers false.
        assertEquals(NO, main("save_user_info&email=e"));
    }

    @Test
    public void changePassword() throws Exception {
        // A wrong old password is refused; after the change, the new password logs in.
        assertEquals(NO, main("change_password&old_password=x&new_password=q"));
        assertEquals(OK, main("change_password&old_password=p&new_password=q"));
        assertTrue(web.login("u", "q"));
    }

    @Test
    public void entryReport() throws Exception {
        assertEquals("report: a.cpt", main("entry_report&id=" + id(r)));
        // A link id is not a report and gives 404; for v, the report gives 403.
        main("entry_report&id=" + id(l));
        assertEquals(404, web.status);
        web.login("v", "p");
        main("entry_report&id=" + id(r));
        assertEquals(403, web.status);
    }

    @Test
    public void toasts() throws Exception {
        store.save(new Message(7, "hi"));
        store.save(new Message(7, "yo"));
        store.save(new Message(8, "other"));
        String unread = main("check_toast");
        // Only u's own messages are listed.
        assertTrue(unread.contains("hi") && unread.contains("yo") && !unread.contains("other"));
    }

    @Test
    public void clickToast() throws Exception {
        Message m = new Message(7, "hi"), other = new Message(8, "x");
        store.save(m);
        store.save(other);
        assertTrue(main("click_toast&id=" + m.getId()).contains("hi"));
        assertTrue(m.isRead());
        // Another user's message gives an empty object.
        assertEquals("{}", main("click_toast&id=" + other.getId()));
    }

    @Test
    public void ignoreMessages() throws Exception {
        Message m = new Message(7, "hi"), other = new Message(8, "x");
        store.save(m);
        store.save(other);
        // The ids are posted as a JSON array; only u's own message is marked read, so the count is
        // 1.
        assertEquals("{\"ignored\":1}", web.send("op=fs_main&cmd=ignore_msg", "ids=[" + m.getId() + "," + other.getId() + "]"));
        assertTrue(m.isRead() && !other.isRead());
    }

    @Test
    public void checkAdmin() throws Exception {
        assertEquals("{\"admin\":false}", main("check_admin"));
        manager();
        assertEquals("{\"admin\":true}", main("check_admin"));
    }

    @Test
    public void entryVisited() throws Exception {
        assertEquals(OK, main("entry_visited&id=" + id(r)));
        // The visit row stores the entry's id.
        assertEquals(r.getId(), ((Visit) store.list(Visit.class).get(0)).getEntryid());
        // 2999999 is type 2 with id 999999, which matches no entry, so the answer is false.
        assertEquals(NO, main("entry_visited&id=2999999"));
    }

    @Test
    public void updatedEntries() throws Exception {
        String updated = main("get_updated_entries");
        // r is visible and not yet visited, while l is not visible; once u has visited r the list
        // is empty.
        assertTrue(updated.contains(id(r)) && !updated.contains(id(l)));
        store.save(new Visit(7, 2, r.getId()));
        assertEquals("[]", main("get_updated_entries"));
    }

    @Test
    public void coverSubEntries() throws Exception {
        String sub = main("get_cover_sub_entries&id=" + id(f));
        // Both children are listed, including l, which u cannot view; v lacks the covers module
        // and gets 403.
        assertTrue(sub.contains(id(r)) && sub.contains(id(l)));
        web.login("v", "p");
        main("get_cover_sub_entries&id=" + id(f));
        assertEquals(403, web.status);
    }

    @Test
    public void reportCover() throws Exception {
        // The cover is set on the entry object, and the answer then shows it.
        r.setMobileCoverId("c1");
        assertTrue(main("get_report_cover&id=" + id(r)).contains("\"cover\":\"c1\""));
        assertEquals("{}", main("get_report_cover&id=" + id(l)));
    }

    @Test
    public void setReportCover() throws Exception {
        // The form holds one JSON object per entry type plus a del array; only f is given cover c.
        String form = "folder={\"" + id(f) + "\":\"c\"}&report={}&link={}&processType={}&bireport={}&del=[]";
        // Although u holds module 2, the answer is the plain string false and f stays without a
        // cover; as the manager it is true.
        assertEquals("false", web.send("op=fs_main&cmd=set_report_cover", form));
        assertNull(f.getMobileCoverId());
        manager();
        assertEquals("true", web.send("op=fs_main&cmd=set_report_cover", form));
        assertEquals("c", f.getMobileCoverId());
    }

    @Test
    public void functionMessages() throws Exception {
        Calendar month = Calendar.getInstance();
        // Rows go straight into fr_functionrecord: a JSON object naming the function with count 1,
        // and a timestamp.
        try (Connection c = DBRecordManager.getDB().createConnection(); PreparedStatement ps = c.prepareStatement("INSERT INTO fr_functionrecord VALUES (?, ?)")) {
            for (String func : new String[]{"a", "b", "c"}) {
                ps.setString(1, "{\"" + func + "\":1}");
                ps.setTimestamp(2, new Timestamp(month.getTimeInMillis()));
                ps.executeUpdate();
                // Each row is dated one month earlier than the one before, so a is this month, b
                // last month and c two months ago.
                month.add(Calendar.MONTH, -1);
            }
        }
        // this month's rows are never given; start 2 gives last month's only
        String before = main("get_func_msg"), last = main("get_func_msg&start=2");
        // With the default start, b and c appear and a does not.
        assertTrue(!before.contains("a,") && before.contains("b,") && before.contains("c,"));
        assertTrue(last.startsWith("b,") && !last.contains("c,"));
        // the action's connections are closed: only this one is open
        try (Connection c = DBRecordManager.getDB().createConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            // The count must be 1.
            assertTrue(rs.next() && rs.getInt(1) == 1);
        }
    }
}
