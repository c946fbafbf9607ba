/*
 * Plug-in hooks that produce long ids from a sync-type map, with one method for negative ids and
 * one for ordinary ids.
 */
package com.fr.fs.fun;

import com.fr.stable.fun.Level;

import java.util.Map;

public interface FSSyncDBGenIDCompatibleProcessor extends Level {
    public static final String XML_TAG = "FSSyncDBGenIDCompatibleProcessor";

    public int CURRENT_LEVEL = 1;

     long generateNegativeID(Map syncTypeMap);

     long generateID(Map syncTypeMap);
}
