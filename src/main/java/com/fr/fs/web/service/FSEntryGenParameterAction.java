/*
 * Command gen_parameter. It loads the entry named by "id" and, when that entry is a report the
 * current user may view, answers {"parameter": "reportlet=<encoded path>"}.
 */
package com.fr.fs.web.service;

import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.json.JSONObject;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 生成参数: the request parameter that opens the report entry "id" the user may see
public class FSEntryGenParameterAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "gen_parameter";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        BaseEntry entry = entry(req, "id");
        // No entry, an entry that is not a report, or no view right all answer 404 through
        // missing, so a report the user may not see looks the same as one that does not exist.
        if (!missing(res, entry instanceof ReportletEntry && canView(ServiceUtils.getCurrentUserID(req), entry) ? entry : null)) {
            // The path is URL-encoded as UTF-8, so "a/b c.cpt" becomes "reportlet=a%2Fb+c.cpt".
            ServiceUtils.answer(res, new JSONObject().put("parameter", "reportlet=" + URLEncoder.encode(((ReportletEntry) entry).getWebletPath(), "UTF-8")));
        }
    }
}
