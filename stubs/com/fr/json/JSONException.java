// Stand-in for the core library's JSON exception.
package com.fr.json;

public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }
}
