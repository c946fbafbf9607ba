/*
 * Keeps a process-wide, in-memory cache of custom roles: a map from role id to a RoleCacheInfo
 * holding the role's name and its entry, ES, module, home page, department-and-role, template,
 * data connection and plate privileges, plus the list of all roles. The map is filled lazily by
 * initCache, which loads every role through the configured DAO and treats an empty map as not yet
 * loaded. Most readers call initCache first and ignore its failures. Readers lock the one
 * RoleCacheInfo they read, and per-id locks guard adding and removing a single role. The refresh
 * and contain methods pass the map to RoleCacheUtils.
 */
package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.dao.tabledata.TableDataCustomRoleDAO;
import com.fr.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 维护SCustomRole的cache
 * 
 */
public class CustomRoleCache {
	/**
	 * Maps role id to cached info. An empty map tells initCache that nothing is loaded yet.
	 * Hashtable methods lock the table itself, so holding this object's monitor during a reload
	 * also blocks single get and put calls.
	 */
	private static final Map<Long, RoleCacheInfo> ROLE_MAP = new Hashtable<Long, RoleCacheInfo>(128);

	/**
	 * Each load in initCache replaces this list with whatever the DAO's findAll returned,
	 * including null. cacheNew and removeCache edit it in place.
	 */
	private static List<CustomRole> CUSTOM_ROLE_LIST = new ArrayList<CustomRole>();
	
	/**
	 * Supplies a lock object per role id. Every getIDLock call below is paired with releaseIDLock
	 * in a finally block.
	 */
	private static final IDLockCreator CUSTOM_ROLE_ID_LOCK_CREATOR = new IDLockCreator();

	/**
	 * 判断cache中是否已经有该SCustomRole的信息
	 * 
	 * @param roleID
	 * @return 是否有该SCustomRole的信息
	 */
	public static boolean containCache(long roleID){
		// Load failures are swallowed, so the answer reflects whatever the map holds, which is
		// false for every id when loading failed.
		try{
			initCache();
		} catch (Exception ex) {
		}
		return ROLE_MAP.containsKey(roleID);
	}

	/**
	 * Loads all roles once, under the map lock, so concurrent callers wait and then find the map
	 * filled. An empty role list leaves the map empty, so each later call queries the DAO again.
	 */
	public static void initCache() throws Exception {
		synchronized (ROLE_MAP) {
			if (ROLE_MAP.isEmpty()) {
				try {
					// 获取所有自定义角色
					CUSTOM_ROLE_LIST = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().findAll();
					// 缓存所有自定义角色信息
					if (CUSTOM_ROLE_LIST != null) {
						for (CustomRole role : CUSTOM_ROLE_LIST) {
							cache(role);
						}
					}
				} catch (Exception e) {
					// On any failure the partly filled map is emptied, so the next call retries
					// from scratch instead of treating a partial map as loaded. The exception then
					// goes to the caller.
					ROLE_MAP.clear();
					throw e;
				}
			}
		}
	}
	
	/**
	 * Triggers a load, then returns the shared list itself rather than a copy, so callers see
	 * later changes from cacheNew and removeCache. It is null when findAll returned null.
	 */
	public static List<CustomRole> getAllCustomRole(){
		try {
			initCache();
		} catch (Exception e) {
		}
		return CUSTOM_ROLE_LIST;
	}

	/**
	 * 将内置/自定义角色信息记录到缓存中
	 * 
	 */
	private static void cache(CustomRole role) throws Exception{
        // Null roles are skipped. A later role with the same id replaces the earlier entry.
        if(role != null){
			RoleCacheInfo info = createSRoleCacheInfo(role);
			ROLE_MAP.put(role.getId(), info);
        }
	}

	/**
	 * 一个新建的自定义角色提前缓存
	 * 
	 * @param role
	 * @throws Exception 
	 */
	public static void cacheNew(CustomRole role) throws Exception{
		// Registers a just-created role with only its name; no privileges are read from storage
		// here.
		if(role != null){
			// Loaded first, so the new entry does not leave the map looking loaded without the others.
			initCache();
			Object lock = CUSTOM_ROLE_ID_LOCK_CREATOR.getIDLock(role.getId());
			try {
				synchronized (lock) {
					// An existing entry, such as one just built by initCache with full privileges,
					// is kept rather than replaced by the bare one.
					if (ROLE_MAP.containsKey(role.getId())) {
						return;
					}
					RoleCacheInfo info = new RoleCacheInfo();
					info.name = role.getRolename();
					ROLE_MAP.put(role.getId(), info);
					// contains relies on CustomRole equality, so a role already loaded by findAll
					// is not added twice.
					if(!CUSTOM_ROLE_LIST.contains(role)){
						CUSTOM_ROLE_LIST.add(role);
					}
				}
			} finally {
				CUSTOM_ROLE_ID_LOCK_CREATOR.releaseIDLock();
			}
		}
	}
	
	/**
	 * 获取当前缓存中角色名称
	 * @param roleId
	 * @return String
	 */
	public static String getSRoleName(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		// The name is read under the entry's lock because refreshCustomRoleName writes it under
		// the same lock. A null result means the role is not cached.
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		if(info != null){
			synchronized(info){
				return info.name;
			}
		}
		return null;
	}

	/**
	 * 根据Srole创建出其在内存中的cache对象
	 * 
	 * @param role
	 *            Srole对象
	 * @throws Exception  
	 */
	private static RoleCacheInfo createSRoleCacheInfo(CustomRole role) throws Exception {
		// Each privilege kind is read from storage in turn. Any exception propagates through cache
		// into initCache, which then empties the map. Plate privileges are added last, keyed by
		// the role id.
		RoleCacheInfo info = new RoleCacheInfo();
		info.name = role.getRolename();

		cacheCustomRoleEntryPrivileges(role, info);
		cacheCustomRoleESPrivileges(role, info);
		cacheCustomRoleModulePrivileges(role, info);
		cacheCustomRoleHomePagePrivileges(role, info);
		cacheCustomRoleDeptAndCustomRolePrivileges(role, info);
		cacheCustomRoleTemplatePrivileges(role, info);
		cacheCustomRoleDataConnectionPrivileges(role, info);
		info.addPrivileges4Plates(role.getId(), false);

		return info;
	}

	/**
	 * 缓存当前内置/自定义角色控制的权限
	 * 
	 * @param role
	 *            角色
	 * @param info
	 *            表示该角色的缓存对象
	 * @throws Exception 
	 */
	private static void cacheCustomRoleEntryPrivileges(
			CustomRole role, RoleCacheInfo info) throws Exception {
		Set set;
		// Ids at or below -1000 are looked up by role name in TableDataCustomRoleDAO, and all
		// others by id in the configured DAO. For example, id -1000 goes to the table-data DAO and
		// id -999 to the configured one. Every loader here except the ES loader uses the same
		// split.
		if (role.getId() <= -1000) {
			set = TableDataCustomRoleDAO.getInstance().getEntryPrivileges(role.getRolename());
		} else {
			set = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getEntryPrivileges(role.getId());
		}
		if (set != null) {
			for (Iterator it = set.iterator(); it.hasNext();) {
				RoleEntryPrivilege privilege = (RoleEntryPrivilege) it.next();
				// Each stored privilege becomes an EntryTypeAndID carrying the type, entry id, and
				// the view, authorized and edit values.
				info.entryPrivilegeSet.add(EntryTypeAndID.getInstance(
						privilege.getType(), privilege.getEntryid(), privilege.getView(), privilege.getAuthorized(), privilege.getEdit()));
			}
		}
	}
	/**
	 * 
	 * @param role 角色
	 * @param info 角色缓存信息
	 * @throws Exception
	 */
	private static void cacheCustomRoleESPrivileges(CustomRole role,
			RoleCacheInfo info) throws Exception{
		// ES privileges always come from the configured DAO by id, whatever range the id is in.
		// Only the type and entry id are kept.
		Set set = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getESPrivileges(role.getId());
		if (set != null) {
			for (Iterator it = set.iterator(); it.hasNext();) {
				RoleESPrivilege privilege = (RoleESPrivilege) it.next();
				info.ESPrivilegeSet.add(EntryTypeAndID.getInstance(
						privilege.getType(), privilege.getEntryID()));
			}
		}
	}
	
	/**
	 * Module privilege objects are stored as read, with no conversion.
	 */
	private static void cacheCustomRoleModulePrivileges(
			CustomRole role, RoleCacheInfo info) throws Exception {
		Set set;
		if (role.getId() <= -1000) {
			set = TableDataCustomRoleDAO.getInstance().getModulePrivileges(role.getRolename());
		} else {
			set = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getModulePrivileges(role.getId());
		}
		if (set != null) {
			for (Iterator it = set.iterator(); it.hasNext();) {
				RoleModulePrivilege privilege = (RoleModulePrivilege) it.next();
				info.moduleSet.add(privilege);
			}
		}
	}
	
	/**
	 * 缓存当前角色控制的主页权限 
	 */
	private static void cacheCustomRoleHomePagePrivileges(
			CustomRole role, RoleCacheInfo info) throws Exception {
		Set set;
		if (role.getId() <= -1000) {
			set = TableDataCustomRoleDAO.getInstance().getHomePagePrivileges(role.getRolename());
		} else {
			set = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getHomePagePrivileges(role.getId());
		}
		if (set != null) {
			for (Iterator it = set.iterator(); it.hasNext();) {
				RoleHomePagePrivilege privilege = (RoleHomePagePrivilege) it.next();
				// Entries are stored regardless of their view value; getAllHomePagePrivileges does
				// the filtering on read.
				info.homePagePrivilegeSet.add(privilege);
			}
		}
	}
	
	/**
	 * 缓存当前角色拥有的部门&自定义权限
	 */
	private static void cacheCustomRoleDeptAndCustomRolePrivileges(CustomRole role,
			RoleCacheInfo info) throws Exception {
		Set set;
		if (role.getId() <= -1000) {
			set = TableDataCustomRoleDAO.getInstance().getDepAndCrolePrivileges(role.getRolename());
		} else {
			set = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getDepAndCrolePrivileges(role.getId());
		}
		if (set != null) {
			for (Iterator it = set.iterator(); it.hasNext();) {
				RoleDepAndCRolePrivilege privilege = (RoleDepAndCRolePrivilege) it.next();
				info.deptAndCustomRolePrivilegeSet.add(privilege);
			}
		}
	}
	
	/**
	 * 缓存当前角色拥有的模板权限
	 */
	private static void cacheCustomRoleTemplatePrivileges(CustomRole role,
			RoleCacheInfo info) throws Exception {
		Set set;
		if (role.getId() <= -1000) {
			set = TableDataCustomRoleDAO.getInstance().getTemplatePrivileges(role.getRolename());
		} else {
			set = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getTemplatePrivileges(role.getId());
		}
		if (set != null) {
			for (Iterator it = set.iterator(); it.hasNext();) {
				RoleTemplatePrivilege privilege = (RoleTemplatePrivilege) it.next();
				info.templateSet.add(privilege);
			}
		}
	}
	
	/**
	 * 缓存当前角色拥有的数据连接权限
	 */
	private static void cacheCustomRoleDataConnectionPrivileges(
			CustomRole role, RoleCacheInfo info) throws Exception {
		Set set;
		if (role.getId() <= -1000) {
			set = TableDataCustomRoleDAO.getInstance().getDataConnectionPrivileges(role.getRolename());
		} else {
			set = FSConfig.getProviderInstance().getControl().getCustomRoleDAO().getDataConnectionPrivileges(role.getId());
		}
		if (set != null) {
			for (Iterator it = set.iterator(); it.hasNext();) {
				RoleDataConnectionPrivilege privilege = (RoleDataConnectionPrivilege) it.next();
				info.dataConnectionSet.add(privilege);
			}
		}
	}

	/**
	 * 重设缓存
	 * @throws Exception 
	 */
	public static void reInitCache() throws Exception {
		// Clearing and reloading happen under one hold of the map lock, so no other thread's
		// initCache can slip in between. initCache's own synchronized block reenters the same
		// monitor.
		synchronized (ROLE_MAP) {
			ROLE_MAP.clear();
			initCache();
		}
	}

	/**
	 * 清除所有定制角色的相关缓存
	 */
	public static void clearCache() {
		// Only the map is emptied. The role list keeps its contents until the next initCache
		// replaces it.
		synchronized (ROLE_MAP) {
			ROLE_MAP.clear();
		}
	}

	/**
	 * 移除对应角色的缓存
	 * @param roleId
	 */
	public static void removeCache(long roleId) {
		// Removes the role from both the map and the list under its id lock. An id that is not
		// present is ignored.
		Object idlock = CUSTOM_ROLE_ID_LOCK_CREATOR.getIDLock(roleId);
		try {
			synchronized (idlock) {
				ROLE_MAP.remove(roleId);
				// Iterator.remove lets entries be deleted during the loop without a
				// ConcurrentModificationException. Every list entry with that id is dropped.
				for (Iterator<CustomRole> it = CUSTOM_ROLE_LIST.iterator(); it.hasNext();) {
					CustomRole role = it.next();
					if (role.getId() == roleId) {
						it.remove();
					}
				}
			}
		} finally {
			CUSTOM_ROLE_ID_LOCK_CREATOR.releaseIDLock();
		}
	}

	/**
	 * 获取当前角色拥有的所有单元可访问权限
	 * @param roleId
	 * @return List
	 */
	public static List<EntryTypeAndID> getAllEntryPrivileges(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		// An unknown id yields an empty list, never null.
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<EntryTypeAndID> entrys = new ArrayList<EntryTypeAndID>();
		if(info != null){
			synchronized(info){
				Iterator it = info.entryPrivilegeSet.iterator();
				while(it.hasNext()){
					EntryTypeAndID entry = (EntryTypeAndID) it.next();
					// Each entry is rebuilt through getInstance from its five fields while the
					// entry lock is held. The returned list is separate from the cached set, so
					// the caller can iterate it after the lock is released.
					entrys.add(EntryTypeAndID.getInstance(entry.getType(), entry.getId(), entry.getView(), entry.getAuthorized(), entry.getEdit()));
				}
			}
		}
		return entrys;
	}
	
	public static Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		Set<RoleDataConnectionPrivilege> connections = new HashSet<RoleDataConnectionPrivilege>();
		if(info != null){
			synchronized(info){
				// Returns the cached set itself, not a copy, so the caller reads the cache
				// directly and outside the lock. An unknown id gives a fresh empty set.
				connections = info.dataConnectionSet;
			}
		}
		return connections;
	}
	
	/**
	 * 获取当前角色拥有的所有模板权限
	 * @param roleId
	 * @return List
	 */
	public static List<RoleTemplatePrivilege> getAllTemplatePrivileges(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<RoleTemplatePrivilege> templates = new ArrayList<RoleTemplatePrivilege>();
		if(info != null){
			synchronized(info){
				// Elements are copied one by one into a new list under the entry lock.
				Iterator it = info.templateSet.iterator();
				while(it.hasNext()){
					RoleTemplatePrivilege template = (RoleTemplatePrivilege) it.next();
					templates.add(template);
				}
			}
		}
		return templates;
	}
	
	/**
	 * 获取当前角色拥有的所有部门&自定义角色权限
	 * @param roleId
	 * @return List
	 */
	public static List<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<RoleDepAndCRolePrivilege> templates = new ArrayList<RoleDepAndCRolePrivilege>();
		if(info != null){
			synchronized(info){
				Iterator it = info.deptAndCustomRolePrivilegeSet.iterator();
				while(it.hasNext()){
					RoleDepAndCRolePrivilege template = (RoleDepAndCRolePrivilege) it.next();
					templates.add(template);
				}
			}
		}
		return templates;
	}
	
	/**
	 * 获取当前角色拥有的所有部门&自定义角色权限的描述（类型+ID）
	 * @param roleId
	 * @return List
	 */
	public static List<String> getAllDepAndCRolePrivilegeDescriptions(long roleId) {
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<String> depAndCroles = new ArrayList<String>();
		if(info != null){
			synchronized(info){
				Iterator it = info.deptAndCustomRolePrivilegeSet.iterator();
				while(it.hasNext()){
					RoleDepAndCRolePrivilege depOrRole = (RoleDepAndCRolePrivilege) it.next();
					// The description is the type followed by the id with no separator; type 2 and
					// id 17 give "217".
					depAndCroles.add(depOrRole.getType() + "" +depOrRole.getDeporcroleid());
				}
			}
		}
		return depAndCroles;
	}
	
	/**
	 * 获取当前角色拥有的所有部门&自定义角色权限
	 * @param roleId
	 * @param raw 为true时返回权限对象，否则返回描述（类型+ID）
	 * @return List
	 * @throws JSONException
	 */
	public static List getAllDepAndCRolePrivileges(long roleId, boolean raw) throws JSONException {
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List depAndCroles = new ArrayList();
		if(info != null){
			synchronized(info){
				Iterator it = info.deptAndCustomRolePrivilegeSet.iterator();
				while(it.hasNext()){
					RoleDepAndCRolePrivilege depOrRole = (RoleDepAndCRolePrivilege) it.next();
					// With raw true the list holds RoleDepAndCRolePrivilege objects; otherwise it
					// holds the same strings as getAllDepAndCRolePrivilegeDescriptions. Because
					// the element type depends on the flag, the list is untyped.
					if (raw) {
						depAndCroles.add(depOrRole);
					} else {
						depAndCroles.add(depOrRole.getType() + "" +depOrRole.getDeporcroleid());
					}
				}
			}
		}
		return depAndCroles;
	}
	/**
	 * 获取当前角色ES可访问权限
	 * @param roleId
	 * @return List
	 */
	public static List<String> getAllESPrivilegeDescriptions(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<String> ess = new ArrayList<String>();
		if(info != null){
			synchronized(info){
				Iterator it = info.ESPrivilegeSet.iterator();
				while(it.hasNext()){
					EntryTypeAndID es = (EntryTypeAndID) it.next();
					// Uses the same joined format as the department descriptions, built from the
					// cached ES entry's type and id.
					ess.add(es.getType() + ""+es.getId());
				}
			}
		}
		return ess;
	}
	/**
	 * 获取当前角色拥有的所有模块权限
	 * @param roleId
	 * @return List
	 */
	public static List<RoleModulePrivilege> getAllModulePrivileges(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<RoleModulePrivilege> modules = new ArrayList<RoleModulePrivilege>();
		if(info != null){
			synchronized(info){
				Iterator it = info.moduleSet.iterator();
				while(it.hasNext()){
					RoleModulePrivilege module = (RoleModulePrivilege) it.next();
					modules.add(module);
				}
			}
		}
		return modules;
	}
	
	/**
	 * 获取当前角色拥有的所有可查看的主页权限
	 * @param roleId
	 * @return List
	 */
	public static List<RoleHomePagePrivilege> getAllHomePagePrivileges(long roleId){
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<RoleHomePagePrivilege> privileges = new ArrayList<RoleHomePagePrivilege>();
		if(info != null){
			synchronized(info){
				Iterator it = info.homePagePrivilegeSet.iterator();
				while(it.hasNext()){
					RoleHomePagePrivilege uiPrivilege = (RoleHomePagePrivilege) it.next();
					// Only entries with a view greater than zero are returned; a view of 0 or
					// below is left out.
					if (uiPrivilege.getView() > 0) {
						privileges.add(uiPrivilege);
					}
				}
			}
		}
		return privileges;
	}

	
	/**
	 * 获取当前角色在指定平台下拥有的所有权限
	 * @param roleId
	 * @param plateName
	 * @return List
	 */
	public static List<String> getAllPrivilegesWithPlateName(long roleId, String plateName){
		try {
			initCache();
		} catch (Exception e) {
		}
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		List<String> privileges = new ArrayList<String>();
		if(info != null){
			synchronized(info){
				Set<String> privs = info.getPlatePrivilege(plateName);
				// A cached role with no set for this plate returns null, while an unknown role
				// returns an empty list, so callers must check for both.
				if(privs == null)return null;
				Iterator it = privs.iterator();
				while(it.hasNext()){
					String privilegeRealId = (String) it.next();
					privileges.add(privilegeRealId);
				}
			}
		}else{
			return privileges;
		}
		return privileges;
	}

	/**
	 * 更新缓存中自定义角色名称
	 * @param roleId
	 * @param roleName
	 */
	public static void refreshCustomRoleName(long roleId, String roleName){
		// This method does not call initCache, so before the first load nothing is renamed. The
		// write locks the entry to match getSRoleName.
		RoleCacheInfo info = ROLE_MAP.get(roleId);
		if(info != null){
			synchronized(info){
				info.name = roleName;
			}
		}
	}

	/**
	 * 更新缓存中的模块权限
	 *
	 * @param roleId
	 * @param privileges    模块权限集合
	 */
	public static void refreshModulePrivileges(long roleId, Set<RoleModulePrivilege> privileges) {
		// Delegates with the shared map. The String overloads below pass the role name instead of
		// the id.
		RoleCacheUtils.refreshModulePrivileges(ROLE_MAP, roleId, privileges);
	}

	public static void refreshModulePrivileges(String roleName, Set<RoleModulePrivilege> privileges) {
		RoleCacheUtils.refreshModulePrivileges(ROLE_MAP, roleName, privileges);
	}


	/**
	 * 更新缓存中的主页权限
	 * 
	 * @param roleId
	 * @param privileges    主页权限集合
	 */
	public static void refreshHomePagePrivileges(long roleId, Set<RoleHomePagePrivilege> privileges) {
		RoleCacheUtils.refreshHomePagePrivileges(ROLE_MAP, roleId, privileges);
	}

	public static void refreshHomePagePrivileges(String roleName, Set<RoleHomePagePrivilege> privileges) {
		RoleCacheUtils.refreshHomePagePrivileges(ROLE_MAP, roleName, privileges);
	}
	
	/**
	 * 更新缓存中指定平台的权限 
	 * @param roleId
	 * @param privileges
	 * @param plateName
	 */
	public static void refreshPrivilegesWithPlateName(long roleId, Set<RelationObject> privileges, String plateName){
		RoleCacheUtils.refreshPlatePrivileges(ROLE_MAP, roleId, privileges, plateName);
	}
	
	public static void refreshEntryPrivileges(long roleId, Set<RoleEntryPrivilege> privileges){
		RoleCacheUtils.refreshEntryPrivileges(ROLE_MAP, roleId, privileges);
	}
    public static void refreshEntryPrivileges(String roleName, Set<RoleEntryPrivilege> privileges){
		RoleCacheUtils.refreshEntryPrivileges(ROLE_MAP, roleName, privileges);
	}
	public static void refreshTemplatePrivileges(long roleId, Set<RoleTemplatePrivilege> privileges){
		RoleCacheUtils.refreshTemplatePrivileges(ROLE_MAP, roleId, privileges);
	}

	public static void refreshTemplatePrivileges(String roleName, Set<RoleTemplatePrivilege> privileges){
		RoleCacheUtils.refreshTemplatePrivileges(ROLE_MAP, roleName, privileges);
	}

	public static void refreshDepAndCRolePrivileges(long roleId, Set<RoleDepAndCRolePrivilege> privileges){
		RoleCacheUtils.refreshDepAndCRolePrivileges(ROLE_MAP, roleId, privileges);
	}

	public static void refreshDepAndCRolePrivileges(String roleName, Set<RoleDepAndCRolePrivilege> privileges){
		RoleCacheUtils.refreshDepAndCRolePrivileges(ROLE_MAP, roleName, privileges);
	}

	public static void refreshDataConnectionPrivileges(long roleId, Set<RoleDataConnectionPrivilege> privileges){
		RoleCacheUtils.refreshDataConnectionPrivileges(ROLE_MAP, roleId, privileges);
	}

	public static void refreshDataConnectionPrivileges(String roleName, Set<RoleDataConnectionPrivilege> privileges){
		RoleCacheUtils.refreshDataConnectionPrivileges(ROLE_MAP, roleName, privileges);
	}


	public static void refreshESPrivileges(long roleId, Set<RoleESPrivilege> privileges){
		RoleCacheUtils.refreshESPrivileges(ROLE_MAP, roleId, privileges);
	}
	
	
	/**
	 * The contain checks read the map as it stands, without calling initCache first.
	 */
	public static boolean containModulePrivilege(long roleID,long privilegeId){
		return RoleCacheUtils.containModulePrivilege(ROLE_MAP,roleID, privilegeId);
	}
	
	public static boolean containHomePagePrivilege(long roleID,long privilegeId){
		return RoleCacheUtils.containHomePagePrivilege(ROLE_MAP,roleID, privilegeId);
	}
	
	public static boolean containPlatePrivilege(long roleId,long privilegeId,String plateName){
		return RoleCacheUtils.containPlatePrivilege(ROLE_MAP,roleId, privilegeId,plateName);
	}
	
	public static boolean containEntryPrivilege(long roleId,int pri,long entryId){
		return RoleCacheUtils.containEntryPrivilege(ROLE_MAP,roleId,pri,entryId);
	}

	/**
	 * Shares its name with the set-based refreshEntryPrivileges, but this overload passes a single
	 * entry's type, id and view to RoleCacheUtils.
	 */
	public static void refreshEntryPrivileges(long roleId, int pri, long entryId,
			long view) {
		RoleCacheUtils.refreshEntryPrivileges(ROLE_MAP,roleId,pri,entryId,view);
	}
}
