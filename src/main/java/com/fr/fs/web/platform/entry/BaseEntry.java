package com.fr.fs.web.platform.entry;

import com.fr.json.JSONObject;

// Fields every entry has; id -1 means never saved, parent id -1 is the root folder.
public abstract class BaseEntry implements Entry, Cloneable {
    private long id = -1;
    private long parentId = -1;
    private String displayName;
    private int sortindex;
    private String mobileCoverId;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public long getParentId() { return parentId; }

    public void setParentId(long parentId) { this.parentId = parentId; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public int getSortindex() { return sortindex; }

    public void setSortindex(int sortindex) { this.sortindex = sortindex; }

    public String getMobileCoverId() { return mobileCoverId; }

    public void setMobileCoverId(String mobileCoverId) { this.mobileCoverId = mobileCoverId; }

    // the one-digit type that starts an entry's id on the web page ("3105": type 3, id 105)
    public String getTypePrefix() {
        return String.valueOf(getEntryType());
    }

    // typedID: ids carry the type prefix, as the web page sends them back (a parent is always a folder)
    public JSONObject createJSONConfig(boolean typedID) {
        // For id 105 under parent 7 in a URL entry: typed gives id "3105" and pId "07"; untyped
        // gives "105" and "7".
        return new JSONObject().put("id", (typedID ? getTypePrefix() : "") + getId()).put("pId", (typedID ? "0" : "") + getParentId())
                .put("text", getDisplayName()).put("sortindex", getSortindex());
    }

    // a copy to change: the stored entry stays as it is until the copy is saved
    public BaseEntry copy() throws CloneNotSupportedException {
        // Object.clone copies every field, including subclass fields such as the URL or path; all
        // of them are primitives or strings.
        return (BaseEntry) clone();
    }
}
