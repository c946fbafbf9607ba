package com.fr.fs.web.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 修改文件夹排序: moves the folder "id" to place "index" (from 0) among its sibling folders
public class FSModifyForFolderSortAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "sort_folder";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Passing true makes a non-folder id count as missing instead of being sorted.
        FSModifyForSortAction.sort(req, res, true);
    }
}
