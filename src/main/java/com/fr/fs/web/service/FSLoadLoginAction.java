/*
 * Handles the "login" command. After optional cluster forwarding, it reads the user name, password
 * and remember flag and checks them through AbstractFSAuthService.dealLoginInfo. On success it
 * writes cookies, records a cluster server id in the session and replies with the target URL,
 * either as a redirect or as JSON. On failure it replies with a JSON failure flag. The session's
 * isTemplate attribute decides which stored original URL is used, with getRenderedUrl as the
 * fallback. The protected hooks let subclasses replace single steps while actionCMD keeps their
 * order.
 */
package com.fr.fs.web.service;

import com.fr.base.TemplateUtils;
import com.fr.cluster.stable.ClusterState;
import com.fr.file.BaseClusterHelper;
import com.fr.file.ClusterConfigManager;
import com.fr.file.ClusterService;
import com.fr.fs.base.entity.UserInfo;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.ExtraClassManager;
import com.fr.stable.fun.ClusterServerProcessor;
import com.fr.web.cluster.ClusterManager;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 验证登录
 */

public class FSLoadLoginAction extends ActionNoSessionCMD {

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {

        if (checkDispatch(req, res)) {  // 集群转发.
            return;
        }
        String userNameParameter = WebUtils.getHTTPRequestParameter(req, "fr_username");
        String passwordParameter = WebUtils.getHTTPRequestParameter(req, "fr_password");
        String rememberParameter = WebUtils.getHTTPRequestParameter(req, "fr_remember");

        // getSession(true) creates a session when none exists, so the attribute reads and the
        // serverID write below always have a session.
        HttpSession session = req.getSession(true);
        boolean isTemplate = ComparatorUtils.equals(Boolean.TRUE, session.getAttribute("isTemplate"));

        // The writer is created before the outcome is known and is flushed and closed at the end
        // on both paths, including after a redirect.
        PrintWriter pw = this.createWriter(res);
        if (this.dealLoginInfo(req, res, userNameParameter, passwordParameter, isTemplate)) { //验证用户名和密码
            // Boolean.parseBoolean treats only "true", in any case, as remember; null or any other
            // text gives false.
            UserInfo userInfo = new UserInfo(userNameParameter, passwordParameter, Boolean.parseBoolean(rememberParameter));
            userInfo.dealBrowserCookies(res);    //处理Cookies
            Object originalURL = session.getAttribute(isTemplate ? "fr_template_originalUrl" : "originalURL");
            // A stored URL such as "...?op=fs" becomes "...?op=fs&_=" followed by the current
            // milliseconds; the parameter is joined with "&", so the stored URL is expected to
            // have a query string already.
            String url = originalURL == null ? this.getRenderedUrl() : originalURL.toString() + "&_=" + System.currentTimeMillis();
            // Runs only after a successful check, so failed logins leave no serverID in the
            // session.
            addServerID(session);
            this.signOnSuccess(req, res, pw, url);   //登录成功
        } else {
            this.signOnFailure(req, pw);    //登录失败
        }

        pw.flush();
        pw.close();
    }

    /**
     * 当前请求是否已转发.
     *
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @return 已转发到其他机器则返回true
     * @throws IOException
     */
    private boolean checkDispatch(HttpServletRequest req, HttpServletResponse res) throws IOException {
        // Unlike the services' checks, this forwards with an empty parameter map and no op entry;
        // without a processor the login is handled locally.
        ClusterServerProcessor processor = ExtraClassManager.getInstance().getClusterServerProcessor();
        if (processor == null) {
            return false;
        }

        return processor.dispatchToOtherMachine(req, res, new HashMap());
    }

    private void addServerID(HttpSession session) {
        if (ClusterConfigManager.getInstance().isUseCluster()) {
            ClusterService cs = ClusterManager.getInstance().getMainService();
            // Example: a main service named "node1" gives "node1_" followed by the current
            // milliseconds; nothing is stored when the cluster is not in use.
            session.setAttribute("serverID", cs.getServiceName() + "_" + System.currentTimeMillis());
        }
    }

    /**
     * 创建PrintWriter
     */
    protected PrintWriter createWriter(HttpServletResponse res) throws Exception {
        return WebUtils.createPrintWriter(res);
    }

    /**
     * 验证登录信息
     */
    protected boolean dealLoginInfo(HttpServletRequest req, HttpServletResponse res, String userNameParameter, String passwordParameter, boolean isTemplate) throws Exception {
        return AbstractFSAuthService.dealLoginInfo(req, res, userNameParameter, passwordParameter, isTemplate);
    }

    /**
     * 登录成功
     *
     * @param req  请求的状态对象
     * @param res  响应的状态对象
     * @param pw   用于返回数据给页面
     * @param url  页面跳转的url
     */
    protected void signOnSuccess(HttpServletRequest req, HttpServletResponse res, PrintWriter pw, String url) throws IOException, JSONException {
        // Only the exact string "true" triggers a redirect; otherwise the client receives {"url":
        // ...} and must navigate itself.
        if ("true".equals(WebUtils.getHTTPRequestParameter(req, "__redirect__"))) {
            res.sendRedirect(url);
        } else {
            JSONObject jo = JSONObject.create().put("url", url);
            pw.print(jo);
        }
    }

    /**
     * 登录失败
     *
     * @param req 请求的状态对象
     * @param pw  用于返回数据给页面
     */
    protected void signOnFailure(HttpServletRequest req, PrintWriter pw) throws JSONException {
        // The failure reply is always {"fail":true}, with no reason given.
        JSONObject jo = JSONObject.create().put("fail", true);
        pw.print(jo);
    }

    public String getCMD() {
        return "login";
    }

    protected String getRenderedUrl() throws Exception {
        Map paramTable = new HashMap();
        if (BaseClusterHelper.getClusterState() == ClusterState.LEADER) {
            paramTable.put("serverURL", "http://" + ClusterConfigManager.getInstance().getPublicURL());
        }
        return TemplateUtils.renderParameter4Tpl(
                "${serverURL}${servletURL}?op=fs",
                paramTable);
    }
}
