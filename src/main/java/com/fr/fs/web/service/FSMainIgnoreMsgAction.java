package com.fr.fs.web.service;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.base.entity.Message;
import com.fr.fs.dao.FSDAOManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// marks the user's messages "ids" (a JSON array) read unopened; answers how many were the user's unread ones
public class FSMainIgnoreMsgAction extends FSMainAction {
    public FSMainIgnoreMsgAction() {
        super("ignore_msg");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        // "ids" must be a JSON array, and each item is parsed as a long.
        JSONArray ids = new JSONArray(WebUtils.getHTTPRequestParameter(req, "ids"));
        int ignored = 0;
        for (int i = 0; i < ids.length(); i++) {
            // Another user's messages, messages already read and unknown ids count 0. So ["3","3"]
            // counts 1 at most.
            ignored += read(userID, Long.parseLong(ids.getString(i))) == null ? 0 : 1;
        }
        return new JSONObject().put("ignored", ignored);
    }

    // marks the user's unread message read; null when the user has no such unread message
    static Message read(long userID, long id) throws Exception {
        DataAccessObjectSession session = FSDAOManager.createSession();
        Message m = (Message) session.load(Message.class, id);
        // Only the owner's unread message is changed. A repeat call returns null, so each message
        // is counted once.
        if (m == null || m.getUserid() != userID || m.isRead()) {
            return null;
        }
        m.setRead(true);
        session.saveOrUpdate(m);
        return m;
    }
}
