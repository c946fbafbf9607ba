package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 登录鉴权方式的名称, as installLoginAuthenticateType takes it
public class FSLoadGetLoginAuthenticateTypeAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "getLoginAuthenticateType";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter pw = WebUtils.createPrintWriter(res);
        new JSONObject().put("loginAuthenticateType", FSConfig.getProviderInstance().getAuthenticateType()).write(pw);
        pw.flush();
        pw.close();
    }
}
