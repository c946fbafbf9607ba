package com.fr.fs.web.service;

import com.fr.fs.base.entity.UserEntry;
import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.EntryControl;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 平台主页的动作: each answers the logged-in user with JSON. Entries go by typed id, the type digit then
 * the id ("2105"; the root folder is "0-1").
 */
public abstract class FSMainAction extends ActionNoSessionCMD {
    // the entry types that are not folders
    static final int[] ENTRY_TYPES = {1, 2, 3, 8};
    private final String cmd;

    protected FSMainAction(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public String getCMD() {
        return cmd;
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The user id is resolved once per request and handed to every subclass.
        Object answer = answer(req, res, ServiceUtils.getCurrentUserID(req));
        // null: the action has answered itself
        if (answer != null) {
            ServiceUtils.answer(res, answer);
        }
    }

    /**
     * Return the JSON to send, or return null after writing the response yourself, such as a
     * redirect or an error.
     */
    protected abstract Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception;

    static JSONObject success(boolean success) {
        return new JSONObject().put("success", success);
    }

    // the type and id of the "id" parameter, null when it is missing or does not fit
    static EntryTypeAndID typedID(HttpServletRequest req) {
        return FSEntryService.dealWithEntryInfo(WebUtils.getHTTPRequestParameter(req, "id"));
    }

    // the entry the "id" parameter names, null when none
    static Entry entry(HttpServletRequest req) {
        EntryTypeAndID t = typedID(req);
        return t == null ? null : EntryControl.getInstance().getEntry(t.getType(), t.getId());
    }

    // the folder the "id" parameter names, null when none
    static EntryTreeFolderNode folder(HttpServletRequest req) {
        EntryTypeAndID t = typedID(req);
        // Only type 0 is a folder. A typed id of any other type yields null rather than a node.
        return t == null || t.getType() != 0 ? null : EntryControl.getInstance().getFolderNode(t.getId());
    }

    static boolean canView(long userID, Entry e) throws Exception {
        return AbstractFSEntryAction.canView(userID, e);
    }

    static JSONObject json(Entry e) {
        // The id has the same typed form the "id" parameter takes, so type 2 and id 105 give
        // "2105". Every entry passed here must be a BaseEntry, or the cast throws.
        return new JSONObject().put("id", e.getEntryType() + "" + e.getId()).put("text", e.getDisplayName())
                .put("cover", ((BaseEntry) e).getMobileCoverId());
    }

    // the folder's sub entries the user sees: folders holding something viewable, then viewable entries
    static JSONArray children(long userID, EntryTreeFolderNode folder) throws Exception {
        JSONArray ja = new JSONArray();
        // Folders come first, already filtered for the user by the node. Entries follow, each
        // checked with canView.
        for (FolderEntry f : folder.getShowFolderEntrys(userID)) {
            ja.put(json(f));
        }
        // Entries are listed in ENTRY_TYPES order: type 1, then 2, 3 and 8.
        for (int type : ENTRY_TYPES) {
            for (Entry e : folder.getNodes(type)) {
                if (canView(userID, e)) {
                    ja.put(json(e));
                }
            }
        }
        return ja;
    }

    // the user's record (a favourite or a visit) of the entry, null when none
    static UserEntry find(Class kind, long userID, EntryTypeAndID entry) {
        // This loads every record of this kind for the user and scans them. When several match,
        // the first one listed is returned.
        for (Object o : FSDAOManager.createSession().listByFieldValue(kind, "userid", userID)) {
            if (((UserEntry) o).getType() == entry.getType() && ((UserEntry) o).getEntryid() == entry.getId()) {
                return (UserEntry) o;
            }
        }
        return null;
    }
}
