/*
 * Passes EntryControl's root node to the shared children listing, so it answers like
 * reportlet_folder does for a named folder, but needs no "id" parameter.
 */
package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取根表的信息: the root folder's sub entries the user sees
public class FSMainModuleGetRootReportAction extends FSMainAction {
    public FSMainModuleGetRootReportAction() {
        super("get_root_reports");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        return children(userID, EntryControl.getInstance().getRootNode());
    }
}
