/*
 * Answers, without needing a session, the configured login authentication type as
 * {"loginAuthenticateType": value}. The value is read from the FSConfig provider on every request,
 * so a changed setting shows at once.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 登录鉴权方式的名称, as installLoginAuthenticateType takes it
public class FSLoadGetLoginAuthenticateTypeAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        // This is the name a request gives in its cmd parameter, as the logout redirect does with
        // fs_signin.
        return "getLoginAuthenticateType";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        ServiceUtils.answer(res, new JSONObject().put("loginAuthenticateType", FSConfig.getProviderInstance().getAuthenticateType()));
    }
}
