/*
 * Starts the host for each test and sends reportlet, formlet and reportlets requests through the
 * authority filter. User amy's role grants view on path a, and view plus write on path w. The
 * tests check 401 without a login and path matching after . and .. are resolved. They also check
 * that a reportlets list passes only when every value in it is allowed.
 */
package com.fr.fs.privilege.auth;

import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.web.WebTestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.net.URLEncoder;

import static org.junit.Assert.*;

public class AuthorityControlFilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private WebTestSupport web;

    @Before
    public void start() throws Exception {
        web = new WebTestSupport(tmp.newFolder(), "");
        // As the tests show, privilege a allows viewing but not writing, and privilege w allows
        // both.
        WebTestSupport.user(1, "amy", "pw", new RoleTemplatePrivilege("a", 1, 0), new RoleTemplatePrivilege("w", 1, 1));
    }

    @After
    public void stop() throws Exception {
        web.close();
    }

    private int status(String query) throws Exception {
        web.get(query);
        return web.status;
    }

    @Test
    public void anonymousIsAnAuthError() throws Exception {
        assertEquals(401, status("reportlet=a/b.cpt"));
    }

    @Test
    public void pageAndWriteFlagsByPath() throws Exception {
        assertTrue(web.login("amy", "pw"));
        assertEquals("report: a/b.cpt", web.get("reportlet=a/b.cpt"));
        // a/./c/d.frm resolves to a path inside folder a and is allowed; ab.cpt only shares the
        // letter and is not inside a.
        assertEquals(200, status("formlet=a/./c/d.frm"));
        assertEquals(403, status("reportlet=ab.cpt"));
        assertEquals(403, status("reportlet=a/b.cpt&op=write"));
        assertEquals(200, status("reportlet=w/b.cpt&op=write"));
        // a/../../a/b.cpt climbs above the root before coming back to a, and is refused.
        assertEquals(403, status("reportlet=a/../../a/b.cpt"));
    }

    @Test
    public void reportletsNeedEveryValue() throws Exception {
        assertTrue(web.login("amy", "pw"));
        assertEquals(200, status("reportlets=" + URLEncoder.encode("[{\"r\":\"a/1.cpt\"},{\"r\":\"w/2.cpt\"}]", "UTF-8")));
        // Every value in each object is checked, so s=x.cpt fails the request even though r is
        // allowed.
        assertEquals(403, status("reportlets=" + URLEncoder.encode("[{\"r\":\"a/1.cpt\",\"s\":\"x.cpt\"}]", "UTF-8")));
        // A value that is not JSON gives 401, not 403.
        assertEquals(401, status("reportlets=notjson"));
    }
}
