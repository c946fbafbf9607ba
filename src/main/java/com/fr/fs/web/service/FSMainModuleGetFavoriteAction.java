/*
 * Loads the user's Favorite rows and resolves each one through EntryControl by its stored type and
 * entry id. The resolved entries are answered in the same JSON shape as the other main actions:
 * typed id, display name and cover. Rows whose entry no longer resolves are skipped but stay
 * stored.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.Favorite;
import com.fr.fs.control.EntryControl;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.json.JSONArray;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取收藏夹实体: the user's favourite entries that still exist
public class FSMainModuleGetFavoriteAction extends FSMainAction {
    public FSMainModuleGetFavoriteAction() {
        super("get_favorites");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        JSONArray ja = new JSONArray();
        for (Object o : FSDAOManager.createSession().listByFieldValue(Favorite.class, "userid", userID)) {
            Entry e = EntryControl.getInstance().getEntry(((Favorite) o).getType(), ((Favorite) o).getEntryid());
            if (e != null) {
                ja.put(json(e));
            }
        }
        return ja;
    }
}
