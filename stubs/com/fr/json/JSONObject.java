// Stand-in for the core library's JSON object: the work is done by org.json.
package com.fr.json;

import java.io.Writer;
import java.util.Iterator;

public class JSONObject {
    final org.json.JSONObject o;

    public JSONObject() {
        o = new org.json.JSONObject();
    }

    public JSONObject(String text) {
        try {
            o = new org.json.JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    JSONObject(org.json.JSONObject o) {
        this.o = o;
    }

    public static JSONObject create() {
        return new JSONObject();
    }

    public JSONObject put(String key, Object value) {
        o.put(key, unwrap(value));
        return this;
    }

    public Iterator keys() {
        return o.keys();
    }

    public Object get(String key) {
        try {
            return wrap(o.get(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public String getString(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    public String optString(String key) {
        return o.optString(key);
    }

    public Writer write(Writer writer) {
        return o.write(writer);
    }

    public String toString() {
        return o.toString();
    }

    // our wrappers go into org.json as their delegates and come out wrapped again
    static Object unwrap(Object v) {
        return v instanceof JSONObject ? ((JSONObject) v).o : v instanceof JSONArray ? ((JSONArray) v).a : v;
    }

    static Object wrap(Object v) {
        if (v instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) v);
        }
        return v instanceof org.json.JSONArray ? new JSONArray((org.json.JSONArray) v) : v;
    }
}
