package com.fr.fs.web.service;

import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.fs.privilege.auth.FSAuthenticationManager;
import com.fr.fs.web.NoPrivilegeException;

import javax.servlet.http.HttpServletRequest;

public class ServiceUtils {
    // the id of the session's user (the super manager's for the system manager); nobody logged in is refused
    public static long getCurrentUserID(HttpServletRequest req) throws NoPrivilegeException {
        FSAuthentication au = FSAuthenticationManager.exAuth4FineServer(req);
        if (au == null) {
            throw new NoPrivilegeException();
        }
        return au.getUserInfo().getId();
    }
}
