/*
 * Entry of type 2 that holds the path of a report template, which its JSON carries as "path".
 */
package com.fr.fs.schedule.entry;

import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.json.JSONObject;

// A report template, by its path under reportlets/.
public class ReportletEntry extends BaseEntry {
    private String webletPath;

    public int getEntryType() { return 2; }

    public String getWebletPath() { return webletPath; }

    public void setWebletPath(String webletPath) { this.webletPath = webletPath; }

    public JSONObject createJSONConfig(boolean typedID) {
        // Adds the path to the base fields. With typedID, id 105 is sent as "2105".
        return super.createJSONConfig(typedID).put("path", webletPath);
    }
}
