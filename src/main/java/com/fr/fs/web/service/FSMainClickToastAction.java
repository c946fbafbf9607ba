package com.fr.fs.web.service;

import com.fr.fs.base.entity.Message;
import com.fr.json.JSONObject;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// the user opened the toast of message "id": it is read, and answered whole; an empty object when not the user's unread one
public class FSMainClickToastAction extends FSMainAction {
    public FSMainClickToastAction() {
        super("click_toast");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        // read marks the message read and saves it, so a second click on the same message answers
        // an empty object.
        Message m = FSMainIgnoreMsgAction.read(userID, WebUtils.getHTTPRequestIntParameter(req, "id"));
        return m == null ? new JSONObject() : FSMainCheckToastAction.json(m);
    }
}
