// Stand-in for the core library's JSON array: the work is done by org.json.
package com.fr.json;

public class JSONArray {
    final org.json.JSONArray a;

    public JSONArray() {
        a = new org.json.JSONArray();
    }

    public JSONArray(String text) {
        try {
            a = new org.json.JSONArray(text);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    JSONArray(org.json.JSONArray a) {
        this.a = a;
    }

    public int length() {
        return a.length();
    }

    public Object get(int i) {
        try {
            return JSONObject.wrap(a.get(i));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject getJSONObject(int i) {
        Object v = get(i);
        if (!(v instanceof JSONObject)) {
            throw new JSONException("JSONArray[" + i + "] is not a JSONObject.");
        }
        return (JSONObject) v;
    }

    public JSONObject optJSONObject(int i) {
        Object v = JSONObject.wrap(a.opt(i));
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    public String getString(int i) {
        return String.valueOf(get(i));
    }

    public JSONArray put(Object value) {
        a.put(JSONObject.unwrap(value));
        return this;
    }

    public String toString() {
        return a.toString();
    }
}
