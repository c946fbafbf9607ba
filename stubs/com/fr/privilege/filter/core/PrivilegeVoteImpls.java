// Stand-in for the core library's votes: success, and refusals answered with an HTTP error.
package com.fr.privilege.filter.core;

import com.fr.privilege.base.PrivilegeVote;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PrivilegeVoteImpls implements PrivilegeVote {
    public static final PrivilegeVote SUCCESS = new PrivilegeVoteImpls(0, null);
    public static final PrivilegeVote MP_AUTH_ERROR = new PrivilegeVoteImpls(HttpServletResponse.SC_UNAUTHORIZED, "auth error");
    public static final PrivilegeVote MP_AUTH_TIMEOUT = new PrivilegeVoteImpls(HttpServletResponse.SC_UNAUTHORIZED, "auth timeout");
    public static final PrivilegeVote MP_ROLE_ERROR = new PrivilegeVoteImpls(HttpServletResponse.SC_FORBIDDEN, "role error");

    private final int status;
    private final String message;

    private PrivilegeVoteImpls(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public boolean isPermitted() {
        return status == 0;
    }

    public void action(HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (!isPermitted()) {
            res.sendError(status, message);
        }
    }
}
