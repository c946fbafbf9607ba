package com.fr.fs.web.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 添加模板: a report entry named "name" for the template "path" under the folder "pid"
public class FSEntryAddReportAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "add_report";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Fixed key "report". "name" and "path" must both be posted, or save answers 400.
        add(req, res, "report");
    }
}
