/*
 * Command get_folder. Without "id" it answers EntryControl's root folders for the user. With an
 * "id" that names a folder, it answers that folder's child folders the user may see, then its
 * other entries grouped by type and filtered by view right, all with typed ids. An "id" that names
 * anything but a folder answers 404.
 */
package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.control.EntryControl;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.json.JSONArray;
import com.fr.web.utils.WebUtils;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取实体: the entries the user may see under the folder "id" (folders first), the root folders by default
public class FSEntryGetFolderAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "get_folder";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = ServiceUtils.getCurrentUserID(req);
        // Only the presence of the parameter is tested here; its value is resolved below.
        if (WebUtils.getHTTPRequestParameter(req, "id") == null) {
            ServiceUtils.answer(res, EntryControl.getInstance().getRootShowFolder(userID));
            return;
        }
        BaseEntry folder = entry(req, "id");
        // An entry that is not a folder counts as missing, so a report id answers 404 instead of a
        // listing.
        if (!missing(res, folder instanceof FolderEntry ? folder : null)) {
            EntryTreeFolderNode node = EntryControl.getInstance().getFolderNode(folder.getId());
            JSONArray ja = new JSONArray();
            // Child folders are filtered by getShowFolderEntrys for the user, not by canView as
            // the other entries are, and they always come first in the array.
            for (FolderEntry f : node.getShowFolderEntrys(userID)) {
                ja.put(f.createJSONConfig(true));
            }
            // The order of FSMainAction.ENTRY_TYPES sets the order of the type groups that follow
            // the folders.
            for (int type : FSMainAction.ENTRY_TYPES) {
                visible(ja, userID, Arrays.asList(node.getNodes(type)));
            }
            ServiceUtils.answer(res, ja);
        }
    }
}
