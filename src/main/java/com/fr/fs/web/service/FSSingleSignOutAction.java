/*
 * Serves the "ssout" command: drops the caller's HTTP session, if one exists, then replies
 * "success" through FSSingleSignOnAction.answer.
 */
package com.fr.fs.web.service;

import com.fr.web.core.ActionNoSessionCMD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

// 单点登出: ends the session; answers as single sign-on does
public class FSSingleSignOutAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "ssout";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Passing false means no session is created just to be invalidated; with no session the
        // reply is still "success".
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }
        FSSingleSignOnAction.answer(req, res, "success");
    }
}
