/*
 * Plug-in point, versioned by CURRENT_LEVEL, that supplies two sets of object-table mappers:
 * necessary ones and schedule-table ones.
 */
package com.fr.fs.fun;

import com.fr.data.dao.ObjectTableMapper;
import com.fr.stable.fun.Level;

public interface DatabaseAdapterProcessor extends Level {
    String XML_TAG = "DatabaseAdapterProcessor";

    int CURRENT_LEVEL = 1;

    public ObjectTableMapper[] getNecessaryMappers();

    public ObjectTableMapper[]  getScheduleTableMappers();
}
