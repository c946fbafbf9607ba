// Stand-in for the core library's dispatcher: runs the action named by the request's cmd.
package com.fr.web.core;

import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebActionsDispatcher {
    // an unknown cmd is 404; a refused privilege (an exception named NoPrivilegeException) is 403
    public static void dealForActionNoSessionIDCMD(HttpServletRequest req, HttpServletResponse res, ActionNoSessionCMD[] actions) throws Exception {
        String cmd = WebUtils.getHTTPRequestParameter(req, "cmd");
        for (ActionNoSessionCMD action : actions) {
            if (action.getCMD().equalsIgnoreCase(String.valueOf(cmd))) {
                try {
                    action.actionCMD(req, res);
                } catch (Exception e) {
                    if (!e.getClass().getSimpleName().equals("NoPrivilegeException")) {
                        throw e;
                    }
                    res.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
                }
                return;
            }
        }
        res.sendError(HttpServletResponse.SC_NOT_FOUND, "unknown cmd: " + cmd);
    }
}
