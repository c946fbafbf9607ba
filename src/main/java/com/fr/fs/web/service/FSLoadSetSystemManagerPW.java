/*
 * Reads the name and password parameters, stores both as FSConfig login attributes and writes the
 * config back through the current environment, answering {"success": written}. The privilege gate
 * compares the current user ID with UserControl's super manager ID, and only applies once
 * managerPassword holds a value.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 设置系统管理员的用户名和密码: open while no password is set, afterwards to the manager alone
public class FSLoadSetSystemManagerPW extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "set_system_manager_pw";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FSConfig config = FSConfig.getProviderInstance();
        if (config.getLoginAttr("managerPassword") != null && ServiceUtils.getCurrentUserID(req) != UserControl.getInstance().getSuperManagerID()) {
            throw new NoPrivilegeException();
        }
        String name = WebUtils.getHTTPRequestParameter(req, "name");
        String password = WebUtils.getHTTPRequestParameter(req, "password");
        // Both values must be non-empty; otherwise nothing is stored and the answer is false, so
        // this action never stores a blank name or password.
        boolean success = StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(password);
        if (success) {
            config.setLoginAttr("managerName", name);
            config.setLoginAttr("managerPassword", password);
            // The attributes are already changed in memory before this write; success only tells
            // whether writeResource persisted them.
            success = FRContext.getCurrentEnv().writeResource(config);
        }
        ServiceUtils.answer(res, new JSONObject().put("success", success));
    }
}
