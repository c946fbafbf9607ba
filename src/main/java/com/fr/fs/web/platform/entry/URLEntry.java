package com.fr.fs.web.platform.entry;

import com.fr.json.JSONObject;

// A link to a web page.
public class URLEntry extends BaseEntry {
    private String URL;

    public int getEntryType() { return 3; }

    public String getURL() { return URL; }

    public void setURL(String URL) { this.URL = URL; }

    public JSONObject createJSONConfig(boolean typedID) {
        return super.createJSONConfig(typedID).put("url", URL);
    }
}
