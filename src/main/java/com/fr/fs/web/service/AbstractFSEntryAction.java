package com.fr.fs.web.service;

import com.fr.fs.cache.EntryCacheImpl;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.EntryControl;
import com.fr.fs.control.EntryPoolFactory;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.base.FSPrivilegeTools;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.fs.web.platform.entry.URLEntry;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 实体操作的共用部分: the entry a parameter names ("3105": type 3, id 105), the JSON answer, and the writes,
 * each checking the user's edit right first. A missing or unknown entry answers 404, a missing value 400.
 */
public abstract class AbstractFSEntryAction extends ActionNoSessionCMD {

    // the entry the parameter names, null when there is none
    protected static BaseEntry entry(HttpServletRequest req, String name) {
        // A null result from dealWithEntryInfo gives null without a lookup; otherwise the lookup's
        // result, which may itself be null, is returned.
        EntryTypeAndID t = FSEntryService.dealWithEntryInfo(WebUtils.getHTTPRequestParameter(req, name));
        return t == null ? null : (BaseEntry) EntryControl.getInstance().getEntry(t.getType(), t.getId());
    }

    protected static boolean missing(HttpServletResponse res, Object entry) throws Exception {
        // Sends 404 and returns true on null; the caller must then stop without writing the
        // response.
        if (entry == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "no such entry");
        }
        return entry == null;
    }

    // the super manager sees every entry, others those a role lets them view
    protected static boolean canView(long userID, Entry entry) throws Exception {
        // The manager test comes first, so the manager's privileges are never loaded.
        return userID == UserControl.getInstance().getSuperManagerID() || FSPrivilegeTools.getInstance().hasViewPrivilege(
                UserControl.getInstance().getAllEntryPrivileges(userID), EntryTypeAndID.getInstance(entry.getEntryType(), entry.getId()));
    }

    // adds the entries the user may see to the JSON array
    protected static JSONArray visible(JSONArray ja, long userID, List entries) throws Exception {
        // Every element must implement Entry and extend BaseEntry, or the casts throw. List order
        // is kept.
        for (Object entry : entries) {
            if (canView(userID, (Entry) entry)) {
                ja.put(((BaseEntry) entry).createJSONConfig(true));
            }
        }
        return ja;
    }

    protected static void checkPrivilege(HttpServletRequest req, BaseEntry entry) throws Exception {
        // save and remove both call this before touching stored data.
        EntryControl.getInstance().checkSaveOrUpdateEntryPrivilege(entry, ServiceUtils.getCurrentUserID(req));
    }

    // 新建: an entry of the type key under the folder "pid" (the root when it is missing)
    protected static void add(HttpServletRequest req, HttpServletResponse res, String key) throws Exception {
        BaseEntry entry = EntryPoolFactory.getEntry(key);
        BaseEntry parent = entry(req, "pid");
        // A missing "pid" means the root. A present one must name a folder, or the answer is 404.
        // An unknown type key also gives a null entry and 404.
        boolean root = WebUtils.getHTTPRequestParameter(req, "pid") == null;
        if (!missing(res, root || parent instanceof FolderEntry ? entry : null)) {
            entry.setParentId(root ? EntryCacheImpl.ROOT_ID : parent.getId());
            save(req, res, entry);
        }
    }

    // takes the posted "name" (a link's "url", a report's "path"), checks the edit right, saves; answers the entry
    protected static void save(HttpServletRequest req, HttpServletResponse res, BaseEntry entry) throws Exception {
        String name = WebUtils.getHTTPRequestParameter(req, "name");
        String url = WebUtils.getHTTPRequestParameter(req, "url");
        String path = WebUtils.getHTTPRequestParameter(req, "path");
        // Absent parameters keep the entry's current values, so an edit need post only what
        // changes. "url" and "path" are ignored for other entry types.
        if (name != null) {
            entry.setDisplayName(name);
        }
        if (url != null && entry instanceof URLEntry) {
            ((URLEntry) entry).setURL(url);
        }
        if (path != null && entry instanceof ReportletEntry) {
            ((ReportletEntry) entry).setWebletPath(path);
        }
        // Runs after merging, so an edit need not repeat stored fields, while a new entry must
        // post all of them.
        if (StringUtils.isEmpty(entry.getDisplayName()) || entry instanceof URLEntry && StringUtils.isEmpty(((URLEntry) entry).getURL())
                || entry instanceof ReportletEntry && StringUtils.isEmpty(((ReportletEntry) entry).getWebletPath())) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, "missing name, url or path");
            return;
        }
        // The right is checked on the changed entry, after validation and before the save.
        checkPrivilege(req, entry);
        EntryControl.getInstance().saveOrUpdateEntry(entry);
        ServiceUtils.answer(res, entry.createJSONConfig(true));
    }

    // 删除: answers {"success": deleted}
    protected static void remove(HttpServletRequest req, HttpServletResponse res, BaseEntry entry) throws Exception {
        if (!missing(res, entry)) {
            checkPrivilege(req, entry);
            // deleteEntry's result is sent as is.
            ServiceUtils.answer(res, new JSONObject().put("success", EntryControl.getInstance().deleteEntry(entry)));
        }
    }
}
