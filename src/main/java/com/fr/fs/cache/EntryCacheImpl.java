/*
 * Caches every entry of the built-in types in one map keyed by type and id, filled on first use by
 * calling each type's entry DAO. Child lists are computed on demand by scanning for a parent id
 * and type, then sorting by sort index and id. Every synchronized access calls load first, and an
 * environment change clears the map so the next access reloads it.
 */
package com.fr.fs.cache;

import com.fr.fs.control.EntryPoolFactory;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Every entry by type and id, loaded from the entry DAOs on first use; the tree is read from the parent ids.
public class EntryCacheImpl {
    public static final long ROOT_ID = -1;
    // the built-in entry types of EntryPoolFactory
    static final int[] TYPES = {0, 1, 2, 3, 8};
    private static final EntryCacheImpl INSTANCE = new EntryCacheImpl();
    private final Map<EntryTypeAndID, Entry> entries = new LinkedHashMap<EntryTypeAndID, Entry>();
    private boolean loaded;

    static {
        // another env holds other entries
        GeneralContext.addEnvChangedListener(() -> INSTANCE.reInit());
    }

    public static EntryCacheImpl getInstance() {
        return INSTANCE;
    }

    public synchronized Entry getCacheEntry(int type, long id) {
        load();
        return entries.get(EntryTypeAndID.getInstance(type, id));
    }

    public EntryTreeFolderNode getRootNode() {
        return new EntryTreeFolderNode(ROOT_ID);
    }

    // null when no such folder
    public EntryTreeFolderNode getFolderTreeNode(long id) {
        // The root id -1 is always a folder; any other id counts as a folder only when a type 0
        // entry with that id is cached.
        return id == ROOT_ID || getCacheEntry(0, id) != null ? new EntryTreeFolderNode(id) : null;
    }

    public synchronized void cache(Entry entry) {
        load();
        entries.put(EntryTypeAndID.getInstance(entry.getEntryType(), entry.getId()), entry);
    }

    public synchronized void removeCache(int type, long id) {
        load();
        entries.remove(EntryTypeAndID.getInstance(type, id));
    }

    // read again on next use
    public synchronized void reInit() {
        entries.clear();
        loaded = false;
    }

    // children of a folder of one type, in sort order
    synchronized List<Entry> getChildren(long parentId, int type) {
        load();
        List<Entry> list = new ArrayList<Entry>();
        for (Entry e : entries.values()) {
            if (e.getParentId() == parentId && e.getEntryType() == type) {
                list.add(e);
            }
        }
        // Ties on sort index are broken by id; for example, two entries with index 1 and ids 9 and
        // 4 come out as 4, then 9.
        Collections.sort(list, Comparator.comparingInt(Entry::getSortindex).thenComparingLong(Entry::getId));
        return list;
    }

    private void load() {
        if (loaded) {
            return;
        }
        // Marked as loaded before the DAO calls, so a type whose DAO throws is logged and left out
        // until the next reInit, while the other types still load.
        loaded = true;
        for (int type : TYPES) {
            try {
                for (Object o : EntryPoolFactory.getEntryDAO(type).findAll()) {
                    Entry e = (Entry) o;
                    entries.put(EntryTypeAndID.getInstance(e.getEntryType(), e.getId()), e);
                }
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }
}
