package com.fr.fs.web.service;

import com.fr.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 会话是否有效: reached only with a logged-in session (the service answers 401 otherwise)
public class FSEntryIsSessionAlive extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "is_session_alive";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Always true. A client with a dead session gets the service's 401 instead of this answer.
        ServiceUtils.answer(res, new JSONObject().put("alive", true));
    }
}
