/*
 * Saves a Favorite for the user and entry "id" when the entry exists and canView allows it. An
 * existing favourite is left as it is and the answer is still true, so adding twice gives true
 * without a second row.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.Favorite;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.web.platform.entry.Entry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 添加收藏: the entry "id", when the user may see it; once only
public class FSMainModuleAddFavoriteAction extends FSMainAction {
    public FSMainModuleAddFavoriteAction() {
        super("add_favorite");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        Entry e = entry(req);
        boolean success = e != null && canView(userID, e);
        if (success && find(Favorite.class, userID, typedID(req)) == null) {
            FSDAOManager.createSession().save(new Favorite(userID, e.getEntryType(), e.getId()));
        }
        return success(success);
    }
}
