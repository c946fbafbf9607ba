package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.fs.privilege.auth.FSAuthenticationManager;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 平台的服务: the host hands it the requests whose op equals actionOP(); logs users into the session.
 */
public abstract class AbstractFSAuthService {
    public abstract String actionOP();

    public abstract void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception;

    /**
     * 验证用户名和密码: the system manager, or a platform user through the configured authenticate type;
     * on success the session holds the user name ("fr_username") and whether it is the manager ("fr_root").
     */
    public static boolean dealLoginInfo(HttpServletRequest req, HttpServletResponse res, String username, String password, boolean isTemplate) throws Exception {
        FSConfig config = FSConfig.getProviderInstance();
        // Matches the manager only when both values equal the configured login attributes; a null
        // name or password never matches.
        boolean manager = username != null && password != null && username.equals(config.getLoginAttr("managerName"))
                && password.equals(config.getLoginAttr("managerPassword"));
        // The manager skips the user lookup. A null name that is not the manager fails the check
        // below.
        User user = manager || username == null ? null : config.getControl().getUserDAO().findByUsername(username);
        // On failure nothing in the session changes.
        if (!manager && (user == null || !config.getAuthenticateObjectType().login(user, password))) {
            return false;
        }
        // Creates a session if there is none. Both attributes are always written together, so
        // exAuth4FineServer reads a matching pair.
        HttpSession session = req.getSession(true);
        session.setAttribute("fr_username", username);
        // Stored as a Boolean, which exAuth4FineServer compares with Boolean.TRUE.
        session.setAttribute("fr_root", manager);
        return true;
    }

    // 记住的用户: logs in with the user name and password cookies that UserInfo wrote
    public static void dealCookie(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String username = null, password = null;
        // getCookies returns null when the request has no cookies; that case is treated as empty.
        // A later cookie with the same name overrides an earlier one.
        for (Cookie cookie : req.getCookies() == null ? new Cookie[0] : req.getCookies()) {
            if (cookie.getName().equals("fr_username")) {
                username = cookie.getValue();
            } else if (cookie.getName().equals("fr_password")) {
                password = cookie.getValue();
            }
        }
        // Both cookies are needed. A failed login is ignored and leaves the session as it was.
        if (username != null && password != null) {
            dealLoginInfo(req, res, username, password, false);
        }
    }

    // permits a logged-in user (or one remembered by cookies); otherwise an auth error
    public PrivilegeVote getFSVote(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Cookies are tried only when the session has no user. The check then runs again, because
        // dealCookie may have logged the user in.
        if (FSAuthenticationManager.exAuth4FineServer(req) == null) {
            dealCookie(req, res);
        }
        return FSAuthenticationManager.exAuth4FineServer(req) == null ? PrivilegeVoteImpls.MP_AUTH_ERROR : PrivilegeVoteImpls.SUCCESS;
    }

    // 同步用户名: a session whose platform user is gone is logged out
    public void syncUserID(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        // Manager sessions are never cleared here, because their user is built without a lookup.
        // Only "fr_username" is removed.
        if (session != null && session.getAttribute("fr_username") != null && FSAuthenticationManager.exAuth4FineServer(req) == null) {
            session.removeAttribute("fr_username");
        }
    }
}
