package com.fr.fs.control;

// A plugin's hook, registered through StableFactory as "CacheFileProcessor", to evict a deleted file entry itself.
public interface CacheFileProcessor {
    // true when it evicted the entry, false to let the plain cache removal run
    boolean removeFromCache(int type, long id);
}
