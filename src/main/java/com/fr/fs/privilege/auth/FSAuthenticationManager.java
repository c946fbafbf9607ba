package com.fr.fs.privilege.auth;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FSAuthenticationManager {
    // the session's user: the system manager as the super manager, or a platform user; null when nobody is logged in
    public static FSAuthentication exAuth4FineServer(HttpServletRequest req) {
        // false: no session is created here, and a request without one counts as not logged in.
        HttpSession session = req.getSession(false);
        Object name = session == null ? null : session.getAttribute("fr_username");
        if (name == null) {
            return null;
        }
        // "fr_root" true marks the manager login: its User is built with the super manager ID, not
        // looked up. A platform user missing from the DAO yields null.
        User user = Boolean.TRUE.equals(session.getAttribute("fr_root"))
                ? new User(UserControl.getInstance().getSuperManagerID(), name.toString(), name.toString())
                : FSConfig.getProviderInstance().getControl().getUserDAO().findByUsername(name.toString());
        return user == null ? null : new FSAuthentication(user);
    }
}
