// Stand-in for the core library's record, kept in the session, of hyperlinked reports opened without a check;
// nothing registers a link here, so none is one.
package com.fr.general.privilege;

public class NoCheckHyperLinkSessionAttribute {
    public boolean isOneOfTheHyperlinks(String reportlet) {
        return false;
    }

    public long checkAlive(String username, String op, String reportlet) {
        return 0;
    }
}
