package com.fr.fs.web.service;

import com.fr.fs.web.platform.entry.BaseEntry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 修改实体属性: the posted "name" (a link's "url", a report's "path") of the entry "id"
public class FSEntryEditFolderAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "edit_entry";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        BaseEntry entry = entry(req, "id");
        if (!missing(res, entry)) {
            // Saves a copy, so the stored entry stays unchanged when validation or the privilege
            // check fails.
            save(req, res, entry.copy());
        }
    }
}
