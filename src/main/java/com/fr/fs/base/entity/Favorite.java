package com.fr.fs.base.entity;

// 收藏: an entry in the user's favourites
public class Favorite extends UserEntry {
    /**
     * Same fields as Visit. Only the class tells a favourite from a visit.
     */
    public Favorite(long userid, int type, long entryid) {
        super(userid, type, entryid);
    }
}
