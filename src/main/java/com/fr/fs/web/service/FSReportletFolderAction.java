package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.json.JSONArray;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 文件夹: the sub entries the user sees of the folder "id"; none for an unknown folder
public class FSReportletFolderAction extends FSMainAction {
    public FSReportletFolderAction() {
        super("reportlet_folder");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        EntryTreeFolderNode folder = folder(req);
        // A missing id, a non-folder id and an unknown folder all answer an empty array, not an
        // error.
        return folder == null ? new JSONArray() : children(userID, folder);
    }
}
