package com.fr.fs.web.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 新建url: a link entry named "name" to "url" under the folder "pid"
public class FSEntryAddURLAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "add_url";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Fixed key "link"; "name" and "url" are both required, otherwise 400.
        add(req, res, "link");
    }
}
