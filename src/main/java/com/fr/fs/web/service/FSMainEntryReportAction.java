/*
 * Opens entry "id" by redirect and writes the response itself. A reportlet entry redirects to the
 * same URI with its weblet path URL-encoded as the reportlet parameter. A URL entry redirects to
 * its link only after canView passes, and anything else gets a 404.
 */
package com.fr.fs.web.service;

import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.fs.web.platform.entry.URLEntry;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 模板预览: opens the entry "id"; a report goes to its reportlet through the host, whose access filter decides
public class FSMainEntryReportAction extends FSMainAction {
    public FSMainEntryReportAction() {
        super("entry_report");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        Entry e = entry(req);
        if (e instanceof ReportletEntry) {
            res.sendRedirect(req.getRequestURI() + "?reportlet=" + URLEncoder.encode(((ReportletEntry) e).getWebletPath(), "UTF-8"));
        } else if (e instanceof URLEntry && canView(userID, e)) {
            res.sendRedirect(((URLEntry) e).getURL());
        } else {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "no report or link the user may open");
        }
        // Null tells FSMainAction.actionCMD that the redirect or error has already answered, so
        // nothing more is written.
        return null;
    }
}
