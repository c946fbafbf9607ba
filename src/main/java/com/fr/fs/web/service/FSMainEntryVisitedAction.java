/*
 * Saves one Visit row for the user and entry "id" when the entry exists and no visit was stored
 * before, so repeated opens add nothing. The answer's success is true whenever the entry exists.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.Visit;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.web.platform.entry.Entry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// the user has opened the entry "id"
public class FSMainEntryVisitedAction extends FSMainAction {
    public FSMainEntryVisitedAction() {
        super("entry_visited");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        Entry e = entry(req);
        if (e != null && find(Visit.class, userID, typedID(req)) == null) {
            FSDAOManager.createSession().save(new Visit(userID, e.getEntryType(), e.getId()));
        }
        return success(e != null);
    }
}
