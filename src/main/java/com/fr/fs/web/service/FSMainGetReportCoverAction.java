package com.fr.fs.web.service;

import com.fr.fs.web.platform.entry.Entry;
import com.fr.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// the entry "id" with its cover, when the user may see it; else an empty object
public class FSMainGetReportCoverAction extends FSMainAction {
    public FSMainGetReportCoverAction() {
        super("get_report_cover");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        Entry e = entry(req);
        // An unknown entry and one the user may not see both answer {}.
        return e != null && canView(userID, e) ? json(e) : new JSONObject();
    }
}
