/*
 * Data access for reportlet entries, reached through one eagerly built singleton. Each call opens
 * a session through the inherited createSession; save, load and field-value lookups hand straight
 * off to that session, while delete checks the id first and then uses the inherited deleteByID.
 * Path lookups match the webletPath field, and name lookups match the displayName field.
 */
package com.fr.fs.dao;

import com.fr.data.dao.DAOException;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.general.FRLogger;

import java.util.List;

public class ReportletEntryDAO extends EntryDAO<ReportletEntry> {

	/**
	 * These are persistent field names passed to listByFieldValue, so they must match the mapped
	 * property names of ReportletEntry.
	 */
	private static final String FIELD_REPORTLETPATH = "webletPath";

	private static final String FIELD_NAME = "displayName";

	/**
	 * The constructor is private, so this static instance is the only ReportletEntryDAO.
	 */
	private static final ReportletEntryDAO SC = new ReportletEntryDAO();

	public static ReportletEntryDAO getInstance() {
		return SC;
	}



	private ReportletEntryDAO() {
	}

	public void save(ReportletEntry object) throws Exception {
		createSession().save(object);
	}

	/**
	 * Any failure is logged by its message and then rethrown, and the session opened here is
	 * closed in finally whether or not the call succeeds.
	 */
	public List getReports() throws Exception {
		DataAccessObjectSession session = createSession();
		try {
			session.beginTransaction();
			return createSession().list(ReportletEntry.class);
		} catch (Exception ex) {
			FRLogger.getLogger().error(ex.getMessage());
			throw ex;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * An id below zero marks an object that was never saved, so it is refused with DAOException
	 * rather than passed to deleteByID; zero and positive ids go through.
	 */
	public boolean delete(ReportletEntry object) throws Exception {
		long id = object.getId();
		if (id < 0) {
			throw new DAOException(
					"The object is not a persistent Object. Can not find a right id.");
		}
		return deleteByID(id);
	}

	public ReportletEntry findByID(long id) throws Exception {
		return (ReportletEntry) createSession().load(ReportletEntry.class, id);
	}

	public List findByPath(String path) throws Exception {
		return createSession().listByFieldValue(ReportletEntry.class,
				FIELD_REPORTLETPATH, path);
	}

	public List findByReportletPath(String reportletPath) throws Exception {
		return createSession().listByFieldValue(ReportletEntry.class,
				FIELD_REPORTLETPATH, reportletPath);
	}

	public List findByName(String nodeName) {
		return createSession().listByFieldValue(ReportletEntry.class,
				FIELD_NAME, nodeName);
	}

	@Override
	protected Class getEntryClass() {
		return ReportletEntry.class;
	}

	@Override
	protected int getEntryType() {
		return 2;
	}

}
