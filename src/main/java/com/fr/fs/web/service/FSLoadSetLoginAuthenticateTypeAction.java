/*
 * Saves the login authentication type. actionCMD checks the caller's module privilege, builds the
 * type from the loginAuthenticateType parameter, sets it on the FS config provider, writes that
 * config resource and replies with a JSON success flag.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.auth.AuthenticateObjectType;
import com.fr.fs.auth.AuthenticateObjectTypeBuilder;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSLoadSetLoginAuthenticateTypeAction extends ActionNoSessionCMD {

    @SuppressWarnings("all")
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = ServiceUtils.getCurrentUserID(req);
        // Without this module privilege the request throws before any setting is changed or any
        // output is written.
        if (!UserControl.getInstance().hasModulePrivilege(userID, 3L)) {
            throw new NoPrivilegeException();
        }

        PrintWriter pw = WebUtils.createPrintWriter(res);

        AuthenticateObjectType authenticateType = AuthenticateObjectTypeBuilder.build(WebUtils.getHTTPRequestParameter(req, "loginAuthenticateType"));
        FSConfig.getProviderInstance().setAuthenticateObjectType(authenticateType);
        JSONObject jsonObject = new JSONObject();
        // setAuthenticateObjectType has already run, so the in-memory config holds the new type
        // even when writeResource reports failure.
        jsonObject.put("success", FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance()));
        jsonObject.write(pw);
        pw.flush();
        pw.close();

    }

    @Override
    public String getCMD() {
        return "installLoginAuthenticateType";
    }
}
