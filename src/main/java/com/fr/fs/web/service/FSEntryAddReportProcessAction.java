package com.fr.fs.web.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 新建进程: a report-process entry named "name" under the folder "pid"
public class FSEntryAddReportProcessAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "add_process";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Fixed key "processType"; only "name" is required, otherwise 400.
        add(req, res, "processType");
    }
}
