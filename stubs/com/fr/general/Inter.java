// Stand-in for the core library's localised texts; no locale files here, so a key is its own text.
package com.fr.general;

public class Inter {
    public static String getLocText(String key) {
        return key;
    }

    // the texts of the keys joined; separators such as "," are keys of themselves
    public static String getLocText(String[] keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(getLocText(key));
        }
        return sb.toString();
    }
}
