// Stand-in for the core library's authentication lookup: the user logged into the session, if any.
package com.fr.privilege.authentication;

import com.fr.privilege.Authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AuthenticationFactory {
    // "fr_username" names the session's user; "fr_root" marks the system manager
    public static Authentication exAuth4CommonAccess(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        Object name = session == null ? null : session.getAttribute("fr_username");
        return name == null ? null : new Authentication(Boolean.TRUE.equals(session.getAttribute("fr_root")));
    }
}
