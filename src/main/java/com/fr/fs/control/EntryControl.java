/*
 * Manages portal entries: lookups come from EntryCacheImpl, while saves and deletes go to the DAO
 * registered for the entry's type in EntryPoolFactory and then update the cache, which is rebuilt
 * with reInit when that update throws. The privilege check reads the authorize settings and the
 * user's entry privileges and refuses by throwing NoPrivilegeException. The two sort methods
 * reorder the siblings in a folder, rewrite their sort indices from 1 upward and save each one.
 */
package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.FSContext;
import com.fr.fs.cache.EntryCacheImpl;
import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.dao.EntryDAO;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.dao.FolderEntryDAO;
import com.fr.fs.privilege.base.FSPrivilegeTools;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.stable.bridge.StableFactory;

import java.util.Set;

public class EntryControl {
    private static EntryControl ec = null;
    /**
     * Shared by sortEntry and sortFolderEntry, so a folder reorder and an entry reorder never run
     * at once on this instance.
     */
    private final Object sortLock = new Object();

    public static EntryControl getInstance() {
        if(ec == null) {
            ec = new EntryControl();
        }
        return ec;
    }

    public Entry getEntry(int type, long id) {
        return EntryCacheImpl.getInstance().getCacheEntry(type, id);
    }

    public EntryTreeFolderNode getRootNode() {
        return EntryCacheImpl.getInstance().getRootNode();
    }

    public EntryTreeFolderNode getFolderNode(long id) {
        return EntryCacheImpl.getInstance().getFolderTreeNode(id);
    }
    
    /**
     * 保存或者更新Entry
     * @param entry
     */
    public boolean saveOrUpdateEntry(Entry entry) throws Exception {
        if (entry == null){
            return false;
        }
        // setUsingFS is called before the DAO call. An unregistered entry type makes getEntryDAO
        // throw IllegalArgumentException instead of returning false.
        FSContext.setUsingFS();
        if (getEntryDAO(entry.getEntryType()).saveOrUpdate(entry)){
            try{
                EntryCacheImpl.getInstance().cache(entry);                
            }catch(Exception e1){
                EntryCacheImpl.getInstance().reInit();
            }
            
            return true;
        }
            return false;
    }
    
    /**
     * Returns normally when edit-report authority is off or the user is the super manager.
     * Otherwise there are three cases: a new entry (negative id) needs edit privilege on its
     * parent folder; an existing entry whose display name differs from the cached one and which
     * has a parent needs that privilege on the parent; any other entry needs it on itself, looked
     * up by type and id.
     */
    public void checkSaveOrUpdateEntryPrivilege(BaseEntry entry, long userID) throws Exception{
        FSPrivilegeTools privilegeTools = FSPrivilegeTools.getInstance();
        if (!FSConfig.getProviderInstance().getAuthorizeAttr().isEditReportAuthority() 
                || userID == UserControl.getInstance().getSuperManagerID()) {
            return;
        }
        
        Set privilegeSet = UserControl.getInstance().getAllEntryPrivileges(userID);
        if (entry.getId() < 0) {
            if (!privilegeTools.hasFolderEditPrivilege(privilegeSet, EntryTypeAndID.getInstance(0, entry.getParentId()))) {
                throw new NoPrivilegeException();
            }
        } else if (!ComparatorUtils.equals(getEntry(entry.getEntryType(), entry.getId()).getDisplayName(), entry.getDisplayName()) &&
                entry.getParentId() >= 0) {
            if (!privilegeTools.hasFolderEditPrivilege(privilegeSet, EntryTypeAndID.getInstance(0, entry.getParentId()))) {
                throw new NoPrivilegeException();
            }
        } else if (!privilegeTools.hasFolderEditPrivilege(privilegeSet,  EntryTypeAndID.getInstance(entry.getEntryType(), entry.getId()))) {
            throw new NoPrivilegeException();
        }
    }
    
    public boolean deleteEntry(Entry entry) throws Exception {
        if(entry == null) {
            return false;
        }
        return deleteEntry(entry.getEntryType(), entry.getId());
    }
    
    /**
     * Returns true as soon as the DAO delete succeeds; the cache cleanup afterwards cannot change
     * the result, and any exception in it triggers a full cache rebuild.
     */
    public boolean deleteEntry(int type, long id) throws Exception {
        if(id < 0) {
            return false;
        }
        
        if(getEntryDAO(type).deleteByID(id)){
            try{
                // For type 1, the marked CacheFileProcessor gets the first try at removing the
                // entry; the plain cache removal runs when no processor is registered or the
                // processor reports false.
                if(type == 1){
                    CacheFileProcessor cfp = (CacheFileProcessor)StableFactory
                            .getMarkedInstanceObjectFromClass("CacheFileProcessor", CacheFileProcessor.class);
                    if (cfp != null){
                        if(!cfp.removeFromCache(type, id)){
                            removeCache(type, id);
                        }
                    }else{
                        removeCache(type, id);
                    }
                }else{
                    removeCache(type, id);
                }
            }catch(Exception ex1){
                EntryCacheImpl.getInstance().reInit();
            }
            
            return true;
        }
        
        return false;
    }
    
    private void removeCache(int type, long id){
        EntryCacheImpl.getInstance().removeCache(type, id);
    }
    
    /**
     * Ids of 0 or below and negative indexes are ignored; the siblings are the entries of type et
     * under the target's parent folder.
     */
    public void sortEntry(long id, int sortIndex, int et) throws Exception {
        if(id <= 0 || sortIndex < 0) {
            return;
        }
        Entry targetEntry = EntryControl.getInstance().getEntry(et, id);
        if(targetEntry != null){
            synchronized(sortLock){
                Entry[] entryNodes = EntryControl.getInstance().getFolderNode(targetEntry.getParentId()).getNodes(et);
                // clamp to the last valid position
                int newIndex = Math.min(sortIndex, entryNodes.length - 1);
                for(int i = 0; i < entryNodes.length; i++) {
                    if(entryNodes[i].getId() == targetEntry.getId()) {
                        for(int j = i; j < entryNodes.length - 1; j++) {
                            entryNodes[j] = entryNodes[j+1];
                        }
                        for(int j = entryNodes.length - 1; j > newIndex; j--) {
                            entryNodes[j] = entryNodes[j-1];
                        }
                        entryNodes[newIndex] = targetEntry;
                        for(int j = 0; j < entryNodes.length; j++){
                            entryNodes[j].setSortindex(j + 1);
                            // Every sibling is saved, not just the ones that moved, and only nodes
                            // whose save succeeds are cached again.
                            if(FSDAOManager.createSession().saveOrUpdate(entryNodes[j])){
                                EntryCacheImpl.getInstance().cache(entryNodes[j]);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Uses the same algorithm as sortEntry, applied to the parent's folders, which are fetched
     * without a privilege check and saved through FolderEntryDAO.
     */
    public void sortFolderEntry(long id, int sortIndex) throws Exception {
        if(id <= 0 || sortIndex < 0) {
            return;
        }
        FolderEntry targetEntry = (FolderEntry)EntryControl.getInstance().getEntry(0, id);
        if(targetEntry != null){
            synchronized(sortLock){
                FolderEntry[] entryNodes = EntryControl.getInstance().getFolderNode(targetEntry.getParentId()).getAllShowFolderNoPVCheck();
                // clamp to the last valid position
                int newIndex = Math.min(sortIndex, entryNodes.length - 1);
                for(int i = 0; i < entryNodes.length; i++) {
                    if(entryNodes[i].getId() == targetEntry.getId()) {
                        for(int j = i; j < entryNodes.length - 1; j++) {
                            entryNodes[j] = entryNodes[j+1];
                        }
                        for(int j = entryNodes.length - 1; j > newIndex; j--) {
                            entryNodes[j] = entryNodes[j-1];
                        }
                        entryNodes[newIndex] = targetEntry;
                        for(int j = 0; j < entryNodes.length; j++){
                            entryNodes[j].setSortindex(j + 1);
                            if(FolderEntryDAO.getInstance().saveOrUpdate(entryNodes[j])){
                                EntryCacheImpl.getInstance().cache(entryNodes[j]);
                            }
                        }
                    }
                }
            }

        }
    }


    public JSONArray getRootShowFolder(long userID) throws Exception{
        // A negative user id is accepted only when it equals the super manager id.
        if(userID < 0 && userID != UserControl.getInstance().getSuperManagerID()) {
            return null;
        }
        // A rejected id gives null, while an accepted id with no visible folders gives an empty
        // array; each folder is serialized with createJSONConfig(true).
        FolderEntry[] entrys = EntryCacheImpl.getInstance().getRootNode().getShowFolderEntrys(userID);
        JSONArray ja = new JSONArray();
        if(entrys != null) {
            for(int i = 0; i < entrys.length; i++) {
                ja.put(entrys[i].createJSONConfig(true));
            }
        }
        return ja;
    }

    private EntryDAO getEntryDAO(int type) {
        return EntryPoolFactory.getEntryDAO(type);
    }
}
