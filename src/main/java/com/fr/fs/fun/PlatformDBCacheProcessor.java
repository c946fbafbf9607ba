/*
 * Plug-in hooks that reinitialize three caches, with one method each for the entry, department and
 * role caches.
 */
package com.fr.fs.fun;

import com.fr.stable.fun.Level;

public interface PlatformDBCacheProcessor extends Level {
    public static final String XML_TAG = "PlatformDBCacheProcessor";

    public int CURRENT_LEVEL = 1;

    void reinitEntryCache();

    void reinitDepartmentCache();

    void reinitRoleCache();
}
