// Stand-in for the report server that hosts this module (not rebuilt): one servlet on Jetty that hands a
// request to the service named by its op, and shows a report only when the privilege filter permits it.
package com.fr.web.core;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.base.TemplateUtils;
import com.fr.fs.FSContext;
import com.fr.fs.privilege.auth.AuthorityControlFilter;
import com.fr.fs.privilege.auth.BasePrivilegeFilter;
import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.fs.web.service.FSEntryService;
import com.fr.fs.web.service.FSLoadService;
import com.fr.fs.web.service.FSMainService;
import com.fr.plugin.ExtraClassManager;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.web.ServletContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class Host extends HttpServlet {
    public static final String SERVLET_URL = "/webroot/report";
    private final Map<String, AbstractFSAuthService> services = new HashMap<String, AbstractFSAuthService>();
    private final BasePrivilegeFilter filter;

    public Host(BasePrivilegeFilter filter, AbstractFSAuthService... services) {
        this.filter = filter;
        for (AbstractFSAuthService service : services) {
            this.services.put(service.actionOP(), service);
        }
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        req.setCharacterEncoding("UTF-8");
        try {
            String report = req.getParameter("reportlet") != null ? req.getParameter("reportlet")
                    : req.getParameter("formlet") != null ? req.getParameter("formlet") : req.getParameter("reportlets");
            if (report != null) {
                // no vote means no objection; a refusing vote answers itself
                PrivilegeVote vote = filter.filter(req);
                if (vote != null && !vote.isPermitted()) {
                    vote.action(req, res);
                    return;
                }
                res.setContentType("text/plain;charset=UTF-8");
                res.getWriter().print("report: " + report);
                return;
            }
            AbstractFSAuthService service = services.get(req.getParameter("op"));
            if (service == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND, "unknown op");
                return;
            }
            service.process(req, res, req.getParameter("op"));
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    @Override
    public void destroy() {
        ServletContext.fireServletStop();
    }

    // sets the env, makes the platform's data ready and serves on 127.0.0.1 (port 0 takes a free one)
    public static Server start(String envPath, int port) throws Exception {
        FRContext.setCurrentEnv(new Env(envPath));
        StableFactory.registerMarkedObject("ExtraClassManager", ExtraClassManager.getInstance());
        TemplateUtils.SERVER_PARAMETERS.put("servletURL", SERVLET_URL);
        FSContext.initData();
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(new ServletHolder(new Host(new AuthorityControlFilter(), new FSLoadService(), new FSEntryService(), new FSMainService())), SERVLET_URL);
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        server.setHandler(context);
        server.start();
        return server;
    }

    // settings: -Dfr.env (the env folder), -Dfr.port (default 8075)
    public static void main(String[] args) throws Exception {
        Server server = start(System.getProperty("fr.env", "env"), Integer.getInteger("fr.port", 8075));
        System.out.println("Serving on " + server.getURI() + SERVLET_URL.substring(1));
        server.join();
    }
}
