/*
 * Handles "logout" without needing a session. It invalidates the existing session if there is one,
 * overwrites the browser's login cookies from an empty user record, then redirects to the
 * fs_signin command on the same request URI.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.UserInfo;
import com.fr.web.core.ActionNoSessionCMD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

// 登出: ends the session, forgets the remembered user and goes to the sign-in page
public class FSLoadLogoutAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "logout";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // getSession(false) avoids creating a session only to throw it away.
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }
        new UserInfo(null, null, false).dealBrowserCookies(res);
        res.sendRedirect(req.getRequestURI() + "?op=fs_load&cmd=fs_signin");
    }
}
