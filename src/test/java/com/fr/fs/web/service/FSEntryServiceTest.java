/*
 * Each test gets a fresh env whose config turns on edit authority, then sets the manager password
 * over HTTP and logs in. Entries come back with typed ids: a type digit followed by the numeric
 * id, with 0 for a folder, 2 for a report, 3 for a link and 8 for a process, as get_classes lists.
 * The helpers build later requests from these typed ids. The tests cover success answers, 400 for
 * missing fields, 404 for unknown or wrong-type ids, and 403 when a plain user lacks edit rights.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.web.WebTestSupport;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.*;

// the actions of op fs_entry through the host, as the system manager (edit rights are checked)
public class FSEntryServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private WebTestSupport web;
    /**
     * Kept so that getFiles can create reportlet files under this env.
     */
    private File env;

    @Before
    public void start() throws Exception {
        env = tmp.newFolder();
        web = new WebTestSupport(env, "<AuthorizeAttr editReportAuthority=\"true\"/>");
        // This runs before any login, so setting the first manager password needs no session.
        web.get("op=fs_load&cmd=set_system_manager_pw&name=admin&password=pw");
        assertTrue(web.login("admin", "pw"));
    }

    @After
    public void stop() throws Exception {
        web.close();
    }

    private String send(String cmd, String form) throws Exception {
        return web.send("op=fs_entry&cmd=" + cmd, form);
    }

    // a new entry's typed id
    private String add(String cmd, String form) throws Exception {
        // Only the id field of the JSON answer is kept.
        return new JSONObject(send(cmd, form)).getString("id");
    }

    // the names of the entries get_folder gives for the form
    private String names(String form) throws Exception {
        JSONArray ja = new JSONArray(send("get_folder", form));
        // Names are joined by spaces and trimmed, so an empty string means there are no entries.
        String names = "";
        for (int i = 0; i < ja.length(); i++) {
            names += ja.getJSONObject(i).getString("text") + " ";
        }
        return names.trim();
    }

    private static long id(String typedID) {
        // Drops a one-character type prefix, which holds for the single-digit types 0, 2, 3 and 8.
        return Long.parseLong(typedID.substring(1));
    }

    @Test
    public void getFolder() throws Exception {
        String f = add("add_entry", "type=folder&name=F");
        String r = add("add_report", "pid=" + f + "&name=R&path=r.cpt");
        add("add_url", "pid=" + f + "&name=L&url=http://x/");
        // The root lists only the folder; its children appear only when the folder's id is asked
        // for.
        assertEquals("F", names(""));
        assertEquals("R L", names("id=" + f));
        // 3abc has a link type digit but no numeric id, which gives 404.
        send("get_folder", "id=3abc");
        assertEquals(404, web.status);
        // User 7 holds a view privilege on the report alone (type 2 and its id), so under that
        // login the folder shows R but not L.
        WebTestSupport.user(7, "u", "pw", new RoleEntryPrivilege(2, id(r), 1, 0, 0));
        web.login("u", "pw");
        assertEquals("R", names("id=" + f));
    }

    @Test
    public void addEntry() throws Exception {
        String f = add("add_entry", "type=folder&name=F");
        JSONObject link = new JSONObject(send("add_entry", "type=link&pid=" + f + "&name=L&url=http://x/"));
        // The link answer carries the link type digit 3, the folder's typed id as pId, and the
        // url.
        assertEquals("3" + f + "http://x/", link.getString("id").charAt(0) + link.getString("pId") + link.getString("url"));
        send("add_entry", "type=nope&name=X");
        assertEquals(404, web.status);
    }

    @Test
    public void editEntry() throws Exception {
        String f = add("add_entry", "type=folder&name=F");
        send("edit_entry", "id=" + f + "&name=G");
        // This user may only view the folder, so the rename is refused with 403 and the name stays
        // G.
        WebTestSupport.user(7, "u", "pw", new RoleEntryPrivilege(0, id(f), 1, 0, 0));
        web.login("u", "pw");
        send("edit_entry", "id=" + f + "&name=H");
        assertEquals(403, web.status);
        assertEquals("G", names(""));
    }

    @Test
    public void removeEntry() throws Exception {
        String f = add("add_entry", "type=folder&name=F");
        assertEquals("{\"success\":true}", send("remove_entry", "id=" + f));
        assertEquals("", names(""));
        // Removing the same id a second time gives 404.
        send("remove_entry", "id=" + f);
        assertEquals(404, web.status);
    }

    @Test
    public void getReports() throws Exception {
        add("add_report", "name=A&path=a.cpt");
        add("add_report", "pid=" + add("add_entry", "type=folder&name=F") + "&name=B&path=b.cpt");
        JSONArray ja = new JSONArray(send("get_reports", ""));
        // The root report and the report inside the folder are both listed, in the order they were
        // added.
        assertEquals("a.cpt b.cpt", ja.getJSONObject(0).getString("path") + " " + ja.getJSONObject(1).getString("path"));
    }

    @Test
    public void addReport() throws Exception {
        assertEquals("s/a.cpt", new JSONObject(send("add_report", "name=A&path=s/a.cpt")).getString("path"));
        // Without a path the report is rejected with 400.
        send("add_report", "name=B");
        assertEquals(400, web.status);
    }

    @Test
    public void removeReport() throws Exception {
        String f = add("add_entry", "type=folder&name=F");
        assertEquals("{\"success\":true}", send("remove_report", "id=" + add("add_report", "pid=" + f + "&name=A&path=a.cpt")));
        assertEquals("", names("id=" + f));
        // remove_report given a folder id answers 404, so it removes reports only.
        send("remove_report", "id=" + f);
        assertEquals(404, web.status);
    }

    @Test
    public void sortEntry() throws Exception {
        String f = add("add_entry", "type=folder&name=F");
        add("add_report", "pid=" + f + "&name=A&path=a.cpt");
        add("add_report", "pid=" + f + "&name=B&path=b.cpt");
        String c = add("add_report", "pid=" + f + "&name=C&path=c.cpt");
        // Index 0 moves C to the front, and A and B keep their order.
        assertEquals("{\"success\":true}", send("sort_entry", "id=" + c + "&index=0"));
        assertEquals("C A B", names("id=" + f));
        // Without an index the answer is success false rather than an error status.
        assertEquals("{\"success\":false}", send("sort_entry", "id=" + c));
    }

    @Test
    public void sortFolder() throws Exception {
        add("add_entry", "type=folder&name=X");
        String y = add("add_entry", "type=folder&name=Y");
        assertEquals("{\"success\":true}", send("sort_folder", "id=" + y + "&index=0"));
        assertEquals("Y X", names(""));
        // sort_folder given a report id answers 404.
        send("sort_folder", "id=" + add("add_report", "name=A&path=a.cpt") + "&index=0");
        assertEquals(404, web.status);
    }

    @Test
    public void addURL() throws Exception {
        assertEquals("http://x/", new JSONObject(send("add_url", "name=L&url=http://x/")).getString("url"));
        send("add_url", "name=M");
        assertEquals(400, web.status);
    }

    @Test
    public void getFiles() throws Exception {
        new File(env, "reportlets/sub").mkdirs();
        new File(env, "reportlets/sub/a.cpt").createNewFile();
        // Paths are relative to the reportlets folder, and the listing of sub gives sub/a.cpt.
        assertEquals("[{\"path\":\"sub/a.cpt\",\"name\":\"a.cpt\",\"isDirectory\":false}]", send("get_files", "path=sub"));
        assertTrue(send("get_files", "").contains("\"isDirectory\":true"));
        // sub/../.. points above the reportlets folder and is rejected with 400.
        send("get_files", "path=sub/../..");
        assertEquals(400, web.status);
    }

    @Test
    public void genParameter() throws Exception {
        // The path contains a space; the returned parameter is a query that opens the report when
        // sent unchanged.
        String r = add("add_report", "name=A&path=s/a b.cpt");
        String parameter = new JSONObject(send("gen_parameter", "id=" + r)).getString("parameter");
        assertEquals("report: s/a b.cpt", web.get(parameter));
        send("gen_parameter", "id=" + add("add_entry", "type=folder&name=F"));
        assertEquals(404, web.status);
    }

    @Test
    public void isSessionAlive() throws Exception {
        assertEquals("{\"alive\":true}", send("is_session_alive", ""));
        // After logout, is_session_alive answers 401.
        web.get("op=fs_load&cmd=logout");
        send("is_session_alive", "");
        assertEquals(401, web.status);
    }

    @Test
    public void addReportProcess() throws Exception {
        // A process's typed id starts with 8.
        assertEquals('8', add("add_process", "name=P").charAt(0));
        // Giving another process as pid answers 404.
        send("add_process", "name=Q&pid=" + add("add_process", "name=P"));
        assertEquals(404, web.status);
    }

    @Test
    public void getClasses() throws Exception {
        // The TreeMap sorts the keys, so the comparison does not depend on the order of keys in
        // the JSON.
        assertEquals("{folder=0, link=3, processType=8, report=2}", new java.util.TreeMap<>(new JSONObject(send("get_classes", "")).toMap()).toString());
    }

    @Test
    public void getUserReports() throws Exception {
        // The user's template privileges come back as path, page flag and write flag, in the order
        // they were granted.
        WebTestSupport.user(7, "u", "pw", new RoleTemplatePrivilege("a/", 1, 0), new RoleTemplatePrivilege("b/", 0, 1));
        web.login("u", "pw");
        assertEquals("[{\"path\":\"a/\",\"page\":1,\"write\":0},{\"path\":\"b/\",\"page\":0,\"write\":1}]", send("get_user_reports", ""));
    }
}
