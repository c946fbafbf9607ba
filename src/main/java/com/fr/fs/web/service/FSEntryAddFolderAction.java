package com.fr.fs.web.service;

import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 新建实体: an entry of the type key "type" (folder, report, link, processType) named "name" under the folder "pid"
public class FSEntryAddFolderAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "add_entry";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The type key comes from the request; the valid keys are listed by get_classes. An
        // unknown key answers 404.
        add(req, res, WebUtils.getHTTPRequestParameter(req, "type"));
    }
}
