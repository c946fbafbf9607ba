package com.fr.fs.dao;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.web.platform.entry.Entry;

import java.util.List;

// Shared storage calls of the entry DAOs, each over its own entry class.
public abstract class EntryDAO<T extends Entry> {

    protected DataAccessObjectSession createSession() {
        return FSDAOManager.createSession();
    }

    // the in-memory session holds nothing to release
    protected void closeSession(DataAccessObjectSession session) {
    }

    public boolean saveOrUpdate(T entry) throws Exception {
        // Each call opens its own session from FSDAOManager.
        return createSession().saveOrUpdate(entry);
    }

    public boolean deleteByID(long id) throws Exception {
        return createSession().deleteByID(getEntryClass(), id);
    }

    // every stored entry of this DAO's class
    public List findAll() throws Exception {
        return createSession().list(getEntryClass());
    }

    /**
     * The class the session lists, saves and deletes by.
     */
    protected abstract Class getEntryClass();

    /**
     * Not used by the calls in this class.
     */
    protected abstract int getEntryType();
}
