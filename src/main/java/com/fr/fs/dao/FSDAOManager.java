package com.fr.fs.dao;

import com.fr.data.dao.DataAccessObjectSession;

// Opens sessions on the platform's object store.
public class FSDAOManager {
    public static DataAccessObjectSession createSession() {
        // Every call gives a new session; none is shared.
        return new DataAccessObjectSession();
    }
}
