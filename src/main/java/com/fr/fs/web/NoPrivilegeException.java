package com.fr.fs.web;

// The user lacks the privilege for the request.
public class NoPrivilegeException extends Exception {
    /**
     * Fixed message; it carries no detail of which privilege was missing.
     */
    public NoPrivilegeException() {
        super("No Privilege!");
    }
}
