package com.fr.fs.cache;

import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.base.FSPrivilegeTools;
import com.fr.fs.schedule.entry.FolderEntry;
import com.fr.fs.web.platform.entry.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// A folder of the entry tree (the root has id -1); its children are read from the cache on each call.
public class EntryTreeFolderNode {
    private final long id;

    EntryTreeFolderNode(long id) {
        this.id = id;
    }

    /**
     * Reads the cache on each call, so changes show without rebuilding nodes.
     */
    public Entry[] getNodes(int type) {
        return EntryCacheImpl.getInstance().getChildren(id, type).toArray(new Entry[0]);
    }

    public FolderEntry[] getAllShowFolderNoPVCheck() {
        // Type 0 children go into a FolderEntry array. A type 0 entry that is not a FolderEntry
        // makes toArray throw ArrayStoreException.
        return EntryCacheImpl.getInstance().getChildren(id, 0).toArray(new FolderEntry[0]);
    }

    // the child folders the user sees: all for the super manager, else those holding a viewable entry
    public FolderEntry[] getShowFolderEntrys(long userID) throws Exception {
        FolderEntry[] folders = getAllShowFolderNoPVCheck();
        // The super manager sees every folder without any privilege read.
        if (userID == UserControl.getInstance().getSuperManagerID()) {
            return folders;
        }
        // Read once and passed to every check below.
        Set privileges = UserControl.getInstance().getAllEntryPrivileges(userID);
        List<FolderEntry> shown = new ArrayList<FolderEntry>();
        for (FolderEntry f : folders) {
            if (canView(f, privileges)) {
                shown.add(f);
            }
        }
        return shown.toArray(new FolderEntry[0]);
    }

    // viewable itself, or a folder with a viewable entry somewhere below
    private static boolean canView(Entry entry, Set privileges) {
        if (FSPrivilegeTools.getInstance().hasViewPrivilege(privileges, EntryTypeAndID.getInstance(entry.getEntryType(), entry.getId()))) {
            return true;
        }
        // Only folders are searched deeper, across every built-in type. The search stops at the
        // first viewable entry.
        if (entry.getEntryType() == 0) {
            for (int type : EntryCacheImpl.TYPES) {
                for (Entry child : new EntryTreeFolderNode(entry.getId()).getNodes(type)) {
                    if (canView(child, privileges)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
