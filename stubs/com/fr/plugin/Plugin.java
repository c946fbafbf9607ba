// Stand-in for the core library's plugin: its descriptor, read from plugin.xml (child elements
// id, version, jartime) or from the store's JSON (the same names).
package com.fr.plugin;

import com.fr.general.GeneralUtils;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.io.InputStream;

public class Plugin implements XMLReadable {
    private String id, version, jarTime;

    public void parseJSON(JSONObject o) {
        if (o != null) {
            id = o.optString("id");
            version = o.optString("version");
            jarTime = o.optString("jartime");
        }
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tag = reader.getTagName(), value = reader.getElementValue().trim();
            if ("id".equals(tag)) {
                id = value;
            } else if ("version".equals(tag)) {
                version = value;
            } else if ("jartime".equals(tag)) {
                jarTime = value;
            }
        }
    }

    // plain XML is handed through unchanged: nothing is decrypted here
    public InputStream readEncryptXml(InputStream in) {
        return in;
    }

    public boolean isValidate() {
        return StringUtils.isNotBlank(id) && StringUtils.isNotBlank(version);
    }

    // the required jar time is later than the build number (their digits compared: yyyyMMdd...)
    public boolean isJarExpired() {
        String need = jarTime == null ? "" : jarTime.replaceAll("\\D", "");
        return need.length() > 0 && need.compareTo(GeneralUtils.readBuildNO().replaceAll("\\D", "")) > 0;
    }

    public String getRequiredJarTime() {
        return jarTime;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
