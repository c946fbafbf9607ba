/*
 * Finds the user's Favorite matching the typed "id" and deletes it by its row id. The answer is
 * false when the id does not parse, no such favourite exists or the delete reports failure.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.Favorite;
import com.fr.fs.base.entity.UserEntry;
import com.fr.fs.dao.FSDAOManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 移除收藏: the entry "id" from the user's favourites
public class FSMainModuleRemoveFavoriteAction extends FSMainAction {
    public FSMainModuleRemoveFavoriteAction() {
        super("remove_favorite");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        UserEntry favorite = typedID(req) == null ? null : find(Favorite.class, userID, typedID(req));
        return success(favorite != null && FSDAOManager.createSession().deleteByID(Favorite.class, favorite.getId()));
    }
}
