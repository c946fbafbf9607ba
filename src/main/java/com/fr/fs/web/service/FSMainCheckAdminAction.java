/*
 * Answers {"admin": true} only when the current user's ID equals the super manager ID reported by
 * UserControl; every other user gets false.
 */
package com.fr.fs.web.service;

import com.fr.fs.control.UserControl;
import com.fr.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// whether the user is the system manager
public class FSMainCheckAdminAction extends FSMainAction {
    public FSMainCheckAdminAction() {
        super("check_admin");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        return new JSONObject().put("admin", userID == UserControl.getInstance().getSuperManagerID());
    }
}
