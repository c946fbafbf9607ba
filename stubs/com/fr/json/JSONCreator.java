// Stand-in for the core library's marker of objects written as JSON.
package com.fr.json;

public interface JSONCreator {
}
