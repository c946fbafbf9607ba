package com.fr.fs.web.service;

import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.fs.privilege.auth.FSAuthenticationManager;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.web.utils.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceUtils {
    // the id of the session's user (the super manager's for the system manager); nobody logged in is refused
    public static long getCurrentUserID(HttpServletRequest req) throws NoPrivilegeException {
        FSAuthentication au = FSAuthenticationManager.exAuth4FineServer(req);
        // A null authentication means nobody is logged in, and that is refused rather than
        // answered with some default id.
        if (au == null) {
            throw new NoPrivilegeException();
        }
        return au.getUserInfo().getId();
    }

    // writes the answer (JSON or text) as the response's body
    public static void answer(HttpServletResponse res, Object answer) throws IOException {
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(answer);
        pw.flush();
        // Closing the writer ends the body, so this should be the last write to the response.
        pw.close();
    }
}
