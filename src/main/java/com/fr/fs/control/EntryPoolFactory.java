/*
 * Holds the static registries that map entry type names to entry classes and numeric entry types
 * to DAOs, plus the lists of entry table names for the main and mobile sets. The static block
 * seeds the built-in folder, report, link and process entries, and the register methods let other
 * code add to or override them at runtime. EntryControl picks its DAO through getEntryDAO, so a
 * type with no registered DAO fails there.
 */
package com.fr.fs.control;

import com.fr.fs.dao.EntryDAO;
import com.fr.fs.dao.FileEntryDAO;
import com.fr.fs.dao.FolderEntryDAO;
import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.dao.ReportletEntryDAO;
import com.fr.fs.dao.URLEntryDAO;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.fs.web.platform.entry.URLEntry;
import com.fr.general.FRLogger;
import com.fr.stable.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EntryPoolFactory {
    /**
     * Maps a type name to an entry class; getEntry creates instances from it.
     */
    private static Map<String, Class<? extends BaseEntry>> entryMap = new HashMap<String, Class<? extends BaseEntry>>();
    /**
     * Maps a numeric entry type to its DAO; keys 0, 1, 2, 3 and 8 are seeded below, and
     * registerEntryDAO replaces any existing mapping for a key.
     */
    private static Map<Integer, EntryDAO<? extends Entry>> map = new HashMap<Integer, EntryDAO<? extends Entry>>();
    
    private static List<String> entryTableNames = new ArrayList<String>();
    private static List<String> mobileEntryTableNames = new ArrayList<String>();
    
    static{
    	entryMap.put("folder", FolderEntry.class);
    	entryMap.put("report", ReportletEntry.class);
    	entryMap.put("link", URLEntry.class);
    	entryMap.put("processType", ReportProcessEntry.class);
    	
        map.put(0, FolderEntryDAO.getInstance());
        map.put(2, ReportletEntryDAO.getInstance());
        map.put(1, FileEntryDAO.getInstance());
        map.put(3, URLEntryDAO.getInstance());
        map.put(8, ReportProcessEntryDAO.getInstance());
        
        entryTableNames.add("fr_folderentry");
        entryTableNames.add("fr_fileentry");
        entryTableNames.add("fr_reportletentry");
        entryTableNames.add("fr_urlentry");
        entryTableNames.add("fr_reportprocessentry");
        
        // The mobile entry tables (these four once went into entryTableNames again, which held
        // duplicates while the mobile list stayed empty).
        mobileEntryTableNames.add("fr_folderentry");
        mobileEntryTableNames.add("fr_reportletentry");
        mobileEntryTableNames.add("fr_urlentry");
        mobileEntryTableNames.add("fr_reportprocessentry");
    }
    
    /**
     * 注册入口类
     * @param type       入口类的类型
     * @param entryClass 入口类
     */
    public static void registerEntry(String type, Class<? extends BaseEntry> entryClass){
    	// A repeated type name replaces the earlier class.
    	entryMap.put(type, entryClass);
    }
    
    /**
     * 获取入口对象
     * 
     * @param type 入口的类型
     * @return 入口对象
     */
    public static BaseEntry getEntry(String type){
    	Class<? extends BaseEntry> entryClass = entryMap.get(type);
    	if(entryClass == null){
    		return null;
    	}
    	
    	// Needs an accessible no-argument constructor; an unknown name or a failed instantiation
    	// gives null, and the failure is also logged.
    	try {
			return entryClass.newInstance();
		} catch (Exception e) {
			FRLogger.getLogger().error(e.getMessage(), e);
			return null;
		}
    }
    
    // the registered type keys
    public static Set<String> getEntryTypes() {
        // The HashMap key set is a live view, so later registrations show up in it, and removing a
        // key from it would remove the mapping.
        return entryMap.keySet();
    }

    public static void registerEntryDAO(int type, EntryDAO<? extends Entry> dao) {
        map.put(type, dao);
    }

    public static EntryDAO<? extends Entry> getEntryDAO(int type) {
        EntryDAO<? extends Entry> dao = map.get(type);
        if(dao != null) {
            return dao;
        } else {
            // Unknown types throw instead of returning null, so callers such as EntryControl stop
            // at once.
            throw new IllegalArgumentException("Illegal Type!");
        }
    }
    
    /**
     * 登记入口实体表名称
     * @param tableNames
     */
    public static void registerEntryTableNames(String[] tableNames){
        if(tableNames == null){
            return;
        }
        // Appends in order without checking for names already present, so registering a table
        // again lists it twice.
        Collections.addAll(entryTableNames, tableNames);
    }
    
    /**
     * 获取入口实体表名称
     * @return
     */
    public static String[] getEntryTableNames(){
        if(entryTableNames == null){
            return ArrayUtils.EMPTY_STRING_ARRAY;
        }
        // Returns a new array, so callers cannot change the registry through it.
        return entryTableNames.toArray(new String[entryTableNames.size()]);
    }
    
    /**
     * 登记手机入口实体表名称
     * @param tableNames
     */
    public static void registerMobileEntryTableNames(String[] tableNames){
        if(tableNames == null){
            return;
        }
        // Follows the same rules as registerEntryTableNames, for the mobile list.
        Collections.addAll(mobileEntryTableNames, tableNames);
    }
    
    /**
     * 获取手机入口实体表名称
     * @return
     */
    public static String[] getMobileEntryTableNames(){
        if(mobileEntryTableNames == null){
            return ArrayUtils.EMPTY_STRING_ARRAY;
        }
        return mobileEntryTableNames.toArray(new String[mobileEntryTableNames.size()]);
    }
}
