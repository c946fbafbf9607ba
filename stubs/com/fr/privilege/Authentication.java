// Stand-in for the core library's authentication of a session's user.
package com.fr.privilege;

public class Authentication {
    private final boolean root;

    public Authentication(boolean root) {
        this.root = root;
    }

    public boolean isRoot() {
        return root;
    }
}
