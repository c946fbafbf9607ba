package com.fr.fs.web;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.dao.DAOControl;
import com.fr.web.core.Host;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

// Test helper: a fresh env folder with the given fsconfig.xml body, the README's host on a free port, and a
// browser-like client that keeps its cookies and follows redirects.
public class WebTestSupport implements AutoCloseable {
    public final Server server;
    /**
     * Each send overwrites status, so read it right after the call it belongs to.
     */
    public int status;
    /**
     * Cookies are accepted from any host so the session from login carries over, and redirects are
     * followed so a __redirect__ login lands on its target page.
     */
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL))
            .followRedirects(HttpClient.Redirect.NORMAL).build();

    public WebTestSupport(File env, String config) throws Exception {
        // The config is wrapped in an XMLFile root; an empty string gives an empty config.
        Files.write(new File(env, "fsconfig.xml").toPath(), ("<XMLFile>" + config + "</XMLFile>").getBytes("UTF-8"));
        // Port 0 picks a free port; send reads the real one from the first connector.
        server = Host.start(env.getPath(), 0);
    }

    // a platform user holding a custom role (id = the user's id) with the given privileges
    public static User user(long id, String name, String password, Object... privileges) {
        DAOControl control = FSConfig.getProviderInstance().getControl();
        User user = new User(id, name, name);
        user.setPassword(password);
        control.getUserDAO().save(user);
        // The role id equals the user id, which is what addUserRole(id, id) links.
        control.getCustomRoleDAO().save(new CustomRole(id, "role" + id));
        control.getCustomRoleDAO().addUserRole(id, id);
        for (Object p : privileges) {
            control.getCustomRoleDAO().addPrivilege(id, p);
        }
        return user;
    }

    // the body of a GET (form == null) or form POST to the servlet with the query; status keeps the code
    public String send(String query, String form) throws Exception {
        // The query is appended as given, so callers encode values themselves.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + Host.SERVLET_URL + "?" + query));
        if (form != null) {
            b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
        }
        HttpResponse<String> res = client.send(b.build(), HttpResponse.BodyHandlers.ofString());
        status = res.statusCode();
        return res.body();
    }

    public String get(String query) throws Exception {
        return send(query, null);
    }

    public boolean login(String name, String password) throws Exception {
        // A successful login answers JSON that holds a url; a failed one gives {"fail":true}.
        return send("op=fs_load&cmd=login", "fr_username=" + name + "&fr_password=" + password).contains("url");
    }

    public void close() throws Exception {
        server.stop();
    }
}
