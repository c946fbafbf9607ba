/*
 * Lists the current user's messages through a DAO session, keeps the unread ones and answers them
 * as a JSON array of id and text. The click_toast action reuses the static json helper, so both
 * answers share one shape.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.Message;
import com.fr.fs.dao.FSDAOManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// the user's unread messages, to be shown as toasts
public class FSMainCheckToastAction extends FSMainAction {
    public FSMainCheckToastAction() {
        super("check_toast");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        JSONArray ja = new JSONArray();
        for (Object o : FSDAOManager.createSession().listByFieldValue(Message.class, "userid", userID)) {
            // Listing does not mark anything read; messages stay here until click_toast or
            // ignore_msg sets them read.
            if (!((Message) o).isRead()) {
                ja.put(json((Message) o));
            }
        }
        return ja;
    }

    static JSONObject json(Message m) {
        return new JSONObject().put("id", m.getId()).put("text", m.getText());
    }
}
