// Stand-in for the core library's marker of objects read from JSON.
package com.fr.json;

public interface JSONParser {
}
