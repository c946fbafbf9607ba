/*
 * Data access for URL entries, reached through one eagerly built singleton: save and load go to a
 * fresh session, and delete checks that the entry has a usable id first.
 */
package com.fr.fs.dao;

import com.fr.data.dao.DAOException;
import com.fr.fs.web.platform.entry.URLEntry;

public class URLEntryDAO extends EntryDAO<URLEntry>{

    private static final URLEntryDAO SC = new URLEntryDAO();
    
    public static URLEntryDAO getInstance(){
        return SC;
    }

    
    private URLEntryDAO() {
    }

    public void save(URLEntry object) throws Exception {
        createSession().save(object);
    }
    

    /**
     * A negative id raises DAOException instead of reaching deleteByID.
     */
    public boolean delete(URLEntry object) throws Exception {
        long id = object.getId();
        if(id < 0) {
            throw new DAOException("The object is not a persistent Object. Can not find a right id.");
        }
        return deleteByID(id);
    }

    public URLEntry findByID(long id) throws Exception {
        return (URLEntry) createSession().load(URLEntry.class, id);
    }
    
	@Override
	protected Class getEntryClass() {
		return URLEntry.class;
	}


	@Override
	protected int getEntryType() {
	    // The type code this DAO reports to EntryDAO; ReportletEntryDAO returns 2.
	    return 3;
	}
	


}
