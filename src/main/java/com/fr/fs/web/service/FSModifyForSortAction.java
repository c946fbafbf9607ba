package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.json.JSONObject;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 修改实体排序: moves the entry "id" to place "index" (from 0) among its siblings of its type
public class FSModifyForSortAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "sort_entry";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        sort(req, res, false);
    }

    // checks the edit right on the entry, then sorts it (a folder among the folders); answers {"success": sorted}
    static void sort(HttpServletRequest req, HttpServletResponse res, boolean folder) throws Exception {
        BaseEntry entry = entry(req, "id");
        int index = WebUtils.getHTTPRequestIntParameter(req, "index");
        // When sorting folders, an entry that is not a folder is passed to missing as null.
        if (!missing(res, folder && !(entry instanceof FolderEntry) ? null : entry)) {
            // The edit right is checked before the move, so a refused user changes no order.
            checkPrivilege(req, entry);
            if (folder) {
                EntryControl.getInstance().sortFolderEntry(entry.getId(), index);
            } else {
                EntryControl.getInstance().sortEntry(entry.getId(), index, entry.getEntryType());
            }
            // Success only says that the index was not negative. The sort result itself is not
            // reported.
            ServiceUtils.answer(res, new JSONObject().put("success", index >= 0));
        }
    }
}
