// Stand-in for the core library's authentication of a session's user.
package com.fr.privilege;

public class Authentication {
    private final String username;
    private final boolean root;

    public Authentication(String username, boolean root) {
        this.username = username;
        this.root = root;
    }

    public boolean isRoot() {
        return root;
    }
}
