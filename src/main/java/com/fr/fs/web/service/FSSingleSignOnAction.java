/*
 * Passes fr_username and fr_password to AbstractFSAuthService.dealLoginInfo and reports the
 * outcome as {"status": "success"} or {"status": "failed"}. The answer helper wraps the JSON as
 * callback(json) when a callback parameter is given, and otherwise sends it plain.
 */
package com.fr.fs.web.service;

import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 单点登录: another system logs its user in here; answers {"status"}, wrapped in the callback when one is named
public class FSSingleSignOnAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "sso";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        boolean success = AbstractFSAuthService.dealLoginInfo(req, res, WebUtils.getHTTPRequestParameter(req, "fr_username"),
                WebUtils.getHTTPRequestParameter(req, "fr_password"), false);
        answer(req, res, success ? "success" : "failed");
    }

    static void answer(HttpServletRequest req, HttpServletResponse res, String status) throws Exception {
        String callback = WebUtils.getHTTPRequestParameter(req, "callback");
        // For example, with callback "cb" and a successful login the body is
        // cb({"status":"success"}).
        String json = new JSONObject().put("status", status).toString();
        ServiceUtils.answer(res, callback == null ? json : callback + "(" + json + ")");
    }
}
