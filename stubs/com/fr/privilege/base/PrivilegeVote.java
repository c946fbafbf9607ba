// Stand-in for the core library's privilege vote: permits, or answers the refusal itself.
package com.fr.privilege.base;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface PrivilegeVote {
    boolean isPermitted();

    void action(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
