package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.json.JSONArray;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// every sub entry of the folder "id" with its cover, for whoever may set covers (module 2, as set_report_cover)
public class FSMainGetCoverSubEntriesAction extends FSMainAction {
    public FSMainGetCoverSubEntriesAction() {
        super("get_cover_sub_entries");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        if (!UserControl.getInstance().hasModulePrivilege(userID, 2L)) {
            throw new NoPrivilegeException();
        }
        EntryTreeFolderNode folder = folder(req);
        // Entries are listed as the super manager sees them, so the caller gets every sub entry,
        // not only the ones they may view.
        return folder == null ? new JSONArray() : children(UserControl.getInstance().getSuperManagerID(), folder);
    }
}
