package com.fr.fs.schedule.entry;

import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.json.JSONObject;

// A folder of the entry tree.
public class FolderEntry extends BaseEntry {
    public int getEntryType() { return 0; }

    // typedID: ids carry the type prefix, as the web page sends them back
    public JSONObject createJSONConfig(boolean typedID) {
        String prefix = typedID ? getTypePrefix() : "";
        return new JSONObject().put("id", prefix + getId()).put("pId", prefix + getParentId())
                .put("text", getDisplayName()).put("sortindex", getSortindex());
    }
}
