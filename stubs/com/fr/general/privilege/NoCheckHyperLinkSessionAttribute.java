// Stand-in for the core library's record, kept in the session, of hyperlinked reports opened without a check.
package com.fr.general.privilege;

import java.util.HashMap;
import java.util.Map;

public class NoCheckHyperLinkSessionAttribute {
    // reportlet -> the time it was last visited through a hyperlink
    private final Map<String, Long> visits = new HashMap<String, Long>();

    public boolean isOneOfTheHyperlinks(String reportlet) {
        return visits.containsKey(reportlet);
    }

    // the last visit time, 0 when the link is not registered
    public long checkAlive(String username, String op, String reportlet) {
        Long time = visits.get(reportlet);
        return time == null ? 0 : time;
    }
}
