/*
 * Writes the login name and password to fr_username and fr_password cookies with path /. With
 * remember set, each cookie keeps its value for 14 days (14 × 24 × 3600 = 1,209,600 seconds).
 * Otherwise each cookie is sent empty with max age 0, which tells the browser to delete it.
 */
package com.fr.fs.base.entity;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

// 登录信息: remembered in the browser's cookies when asked
public class UserInfo {
    private static final int REMEMBER_SECONDS = 14 * 24 * 3600;
    private final String username;
    private final String password;
    private final boolean remember;

    public UserInfo(String username, String password, boolean remember) {
        this.username = username;
        this.password = password;
        this.remember = remember;
    }

    // remembers the user, or forgets the one remembered before
    public void dealBrowserCookies(HttpServletResponse res) {
        addCookie(res, "fr_username", username);
        addCookie(res, "fr_password", password);
    }

    private void addCookie(HttpServletResponse res, String name, String value) {
        Cookie cookie = new Cookie(name, remember ? value : "");
        cookie.setPath("/");
        cookie.setMaxAge(remember ? REMEMBER_SECONDS : 0);
        res.addCookie(cookie);
    }
}
