/*
 * Drives op fs_load through the host. The tests cover the sign-in page and its plugin override,
 * setting the manager password, and login answers and redirects. They also cover LDAP and HTTP
 * authentication against local servers, logout, and single sign-on and sign-out with remember
 * cookies. Login settings are checked as guarded by module privilege 3. Each test starts its own
 * host, either directly or through asManager, and stop closes whichever host is left in web.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.web.WebTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.*;

public class FSLoadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private WebTestSupport web;

    @After
    public void stop() throws Exception {
        // Closes the host assigned last; the sign-in test closes its first host itself before
        // replacing it.
        web.close();
    }

    // a fresh server whose system manager is admin/pw, logged in as the manager
    private void asManager() throws Exception {
        web = new WebTestSupport(tmp.newFolder(), "<Login managerName=\"admin\" managerPassword=\"pw\"/>");
        assertTrue(web.login("admin", "pw"));
    }

    /**
     * A login UI processor named in platform.xml; once it is configured, its loginFace text is
     * served instead of the shipped page.
     */
    public static class Face implements LoginUIProcessor {
        public String loginFace() { return "plugin face"; }

        public void process(HttpServletRequest request, HttpServletResponse response) { }

        public int currentAPILevel() { return CURRENT_LEVEL; }
    }

    @Test
    public void signInPageIsShippedOrThePlugins() throws Exception {
        File env = tmp.newFolder();
        web = new WebTestSupport(env, "<Login title=\"Reports &amp; more\"/>");
        String page = web.get("op=fs_load&cmd=fs_signin");
        // The title is escaped as &amp; in the config and stays escaped in the HTML title; the
        // page's form posts to the login command.
        assertTrue(page.contains("<title>Reports &amp; more</title>") && page.contains("/webroot/report?op=fs_load&cmd=login"));
        web.close();
        // The second host starts from an empty fsconfig body, with platform.xml naming Face.
        Files.write(new File(env, "platform.xml").toPath(), ("<XMLFile><LoginUIProcessor class=\"" + Face.class.getName() + "\"/></XMLFile>").getBytes());
        web = new WebTestSupport(env, "");
        assertEquals("plugin face", web.get("op=fs_load&cmd=fs_signin"));
    }

    @Test
    public void managerPasswordThenLogin() throws Exception {
        web = new WebTestSupport(tmp.newFolder(), "");
        // No manager has been set yet, so logging in as admin fails.
        assertFalse(web.login("admin", "pw"));
        assertEquals("{\"success\":true}", web.get("op=fs_load&cmd=set_system_manager_pw&name=admin&password=pw"));
        // Once a manager exists, a second set_system_manager_pw without a login is refused with
        // 403; when logged in as the manager, the password can be changed.
        web.get("op=fs_load&cmd=set_system_manager_pw&name=evil&password=x");
        assertEquals(403, web.status);
        // Login answers fail true for a wrong password and the url of the platform page on
        // success.
        assertEquals("{\"fail\":true}", web.send("op=fs_load&cmd=login", "fr_username=admin&fr_password=bad"));
        assertEquals("{\"url\":\"/webroot/report?op=fs\"}", web.send("op=fs_load&cmd=login", "fr_username=admin&fr_password=pw"));
        // redirected to the rendered url, op=fs, which this module does not serve
        assertTrue(web.send("op=fs_load&cmd=login&__redirect__=true", "fr_username=admin&fr_password=pw").contains("unknown op"));
        assertEquals("{\"success\":true}", web.get("op=fs_load&cmd=set_system_manager_pw&name=admin&password=pw2"));
        assertTrue(web.login("admin", "pw2"));
    }

    @Test
    public void ldapLoginBaseDNsAndAttributes() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=test");
        // The bind identity the platform uses to search the directory.
        config.addAdditionalBindCredentials("cn=reader", "rpw");
        // Port 0 lets the listener pick a free port, which getListenPort reads back.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        InMemoryDirectoryServer ds = new InMemoryDirectoryServer(config);
        ds.startListening();
        try {
            ds.add("dn: dc=test", "objectClass: domain", "dc: test");
            ds.add("dn: uid=amy,dc=test", "objectClass: inetOrgPerson", "uid: amy", "cn: Amy", "sn: A", "userPassword: dirpw");
            asManager();
            // amy also exists in the platform with a different password, which shows which store
            // checks the login.
            WebTestSupport.user(1, "amy", "platformpw");
            String url = "ldap://127.0.0.1:" + ds.getListenPort();
            assertEquals("[\"dc=test\"]", web.get("op=fs_load&cmd=fetch_ldap_base_dns&ldapUrl=" + url));
            // The credential is stored, but get_ldap_attrs must not echo it.
            web.get("op=fs_load&cmd=set_ldap_attrs&ldapUrl=" + url + "&ldapBaseDN=dc=test&ldapPrincipal=cn=reader&ldapCredentials=rpw");
            String attrs = web.get("op=fs_load&cmd=get_ldap_attrs");
            assertTrue(attrs.contains("\"ldapBaseDN\":\"dc=test\"") && attrs.contains("\"ldapPrincipal\":\"cn=reader\"") && !attrs.contains("rpw"));
            web.get("op=fs_load&cmd=installLoginAuthenticateType&loginAuthenticateType=ldap");
            // Once ldap is active, the platform password fails and the directory password
            // succeeds.
            assertFalse(web.login("amy", "platformpw"));
            assertTrue(web.login("amy", "dirpw"));
        } finally {
            ds.shutDown(true);
        }
    }

    @Test
    public void httpLoginAsksTheLoginURL() throws Exception {
        HttpServer check = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        check.createContext("/check", ex -> {
            // The check endpoint answers true only when the posted form has fr_password=good.
            byte[] answer = String.valueOf(new String(ex.getRequestBody().readAllBytes()).contains("fr_password=good")).getBytes();
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        check.start();
        try {
            asManager();
            // The platform password is bad, which the endpoint rejects, so the outcome of the two
            // logins shows that the endpoint decides.
            WebTestSupport.user(1, "amy", "bad");
            web.get("op=fs_load&cmd=set_login_url&url=http://127.0.0.1:" + check.getAddress().getPort() + "/check");
            web.get("op=fs_load&cmd=installLoginAuthenticateType&loginAuthenticateType=http");
            assertEquals("{\"loginAuthenticateType\":\"http\"}", web.get("op=fs_load&cmd=getLoginAuthenticateType"));
            assertFalse(web.login("amy", "bad"));
            assertTrue(web.login("amy", "good"));
        } finally {
            check.stop(0);
        }
    }

    @Test
    public void logoutAndSingleSignOnAndOut() throws Exception {
        asManager();
        // Logout answers with the sign-in page.
        assertTrue(web.get("op=fs_load&cmd=logout").contains("<form id=\"login\">"));
        web.get("reportlet=a.cpt");
        assertEquals(401, web.status);
        // sso with a callback wraps its JSON in that function call; afterwards the report is
        // served without a separate login.
        assertEquals("cb({\"status\":\"success\"})", web.get("op=fs_load&cmd=sso&fr_username=admin&fr_password=pw&callback=cb"));
        assertEquals("report: a.cpt", web.get("reportlet=a.cpt"));
        assertEquals("{\"status\":\"success\"}", web.get("op=fs_load&cmd=ssout"));
        web.get("reportlet=a.cpt");
        assertEquals(401, web.status);
        assertEquals("{\"status\":\"failed\"}", web.get("op=fs_load&cmd=sso&fr_username=admin&fr_password=no"));
        // a remembered user is logged in again from the cookies
        web.send("op=fs_load&cmd=login", "fr_username=admin&fr_password=pw&fr_remember=true");
        // ssout ends the session, yet the remember cookies log the user in again on the next
        // request.
        web.get("op=fs_load&cmd=ssout");
        assertEquals("report: a.cpt", web.get("reportlet=a.cpt"));
    }

    @Test
    public void loginSettingsNeedModulePrivilege3() throws Exception {
        // The image ids are readable before any login.
        web = new WebTestSupport(tmp.newFolder(), "<Login imageID=\"img1\" bgImageID=\"bg2\"/>");
        WebTestSupport.user(1, "amy", "a");
        WebTestSupport.user(2, "bob", "b", new RoleModulePrivilege(3));
        assertEquals("{\"imageID\":\"img1\"}", web.get("op=fs_load&cmd=get_login_image_info"));
        assertEquals("{\"bgImageID\":\"bg2\"}", web.get("op=fs_load&cmd=get_bg_image_id"));
        // amy holds no module privilege, so setting the title and switching the auth type both
        // give 403.
        web.login("amy", "a");
        web.get("op=fs_load&cmd=set_login_title&title=T");
        assertEquals(403, web.status);
        web.get("op=fs_load&cmd=installLoginAuthenticateType&loginAuthenticateType=ldap");
        assertEquals(403, web.status);
        // bob holds module 3; logging in again on the same client replaces amy's session.
        web.login("bob", "b");
        web.get("op=fs_load&cmd=set_login_title&title=T");
        web.get("op=fs_load&cmd=set_login_url&url=U");
        assertEquals("{\"title\":\"T\"}", web.get("op=fs_load&cmd=get_login_title"));
        assertEquals("{\"url\":\"U\"}", web.get("op=fs_load&cmd=get_login_url"));
        assertEquals("{\"success\":true}", web.get("op=fs_load&cmd=installLoginAuthenticateType&loginAuthenticateType=ldap"));
    }
}
