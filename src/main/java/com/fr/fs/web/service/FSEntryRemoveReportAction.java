/*
 * Command remove_report. It resolves "id" itself and deletes only a report entry, looked up
 * through ReportletEntryDAO instead of EntryControl.
 */
package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.dao.ReportletEntryDAO;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 删除模板: the report entry "id"
public class FSEntryRemoveReportAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "remove_report";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        EntryTypeAndID t = FSEntryService.dealWithEntryInfo(WebUtils.getHTTPRequestParameter(req, "id"));
        // A null parse result, or a typed id whose type is not 2 (such as "3105"), passes null to
        // remove and answers 404.
        remove(req, res, t == null || t.getType() != 2 ? null : ReportletEntryDAO.getInstance().findByID(t.getId()));
    }
}
