/*
 * Entry of type 3 that holds a link address, which its JSON carries as "url".
 */
package com.fr.fs.web.platform.entry;

import com.fr.json.JSONObject;

// A link to a web page.
public class URLEntry extends BaseEntry {
    private String url;

    public int getEntryType() { return 3; }

    public String getURL() { return url; }

    public void setURL(String url) { this.url = url; }

    public JSONObject createJSONConfig(boolean typedID) {
        // Adds the link to the base fields. With typedID, id 105 is sent as "3105".
        return super.createJSONConfig(typedID).put("url", url);
    }
}
