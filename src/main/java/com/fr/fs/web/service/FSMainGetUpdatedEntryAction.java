/*
 * Walks every stored entry of each non-folder type from its DAO. It answers, as JSON, those the
 * user can view and has no Visit record for. Once entry_visited saves a Visit, the entry drops out
 * of this list.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.Visit;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.EntryPoolFactory;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.json.JSONArray;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// the entries (not folders) the user may see and has not opened yet
public class FSMainGetUpdatedEntryAction extends FSMainAction {
    public FSMainGetUpdatedEntryAction() {
        super("get_updated_entries");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        JSONArray ja = new JSONArray();
        for (int type : ENTRY_TYPES) {
            for (Object o : EntryPoolFactory.getEntryDAO(type).findAll()) {
                Entry e = (Entry) o;
                // find lists all of the user's visits again for each candidate entry.
                if (canView(userID, e) && find(Visit.class, userID, EntryTypeAndID.getInstance(type, e.getId())) == null) {
                    ja.put(json(e));
                }
            }
        }
        return ja;
    }
}
