/*
 * Command get_reports. It answers a JSON array of the stored report entries from ReportletEntryDAO
 * that pass canView for the current user, each with a typed id such as "2105"; the super manager
 * gets all of them.
 */
package com.fr.fs.web.service;

import com.fr.fs.dao.ReportletEntryDAO;
import com.fr.json.JSONArray;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取模板: the report entries the user may see
public class FSEntryGetReportsAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "get_reports";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        ServiceUtils.answer(res, visible(new JSONArray(), ServiceUtils.getCurrentUserID(req), ReportletEntryDAO.getInstance().getReports()));
    }
}
