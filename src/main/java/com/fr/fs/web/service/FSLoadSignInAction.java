/*
 * Builds the sign-in page HTML and answers it as the response text. A LoginUIProcessor supplied
 * through ExtraPlatformClassManager takes over completely. Otherwise the bundled login.html
 * template is read from the classpath as UTF-8, and its title parameter is filled from the stored
 * login title before rendering.
 */
package com.fr.fs.web.service;

import com.fr.base.TemplateUtils;
import com.fr.fs.FSConfig;
import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.web.core.ActionNoSessionCMD;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 登录页面: a registered LoginUIProcessor's page, or the plain one shipped in login.html
public class FSLoadSignInAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "fs_signin";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        LoginUIProcessor processor = ExtraPlatformClassManager.getInstance().getLoginUIProcessor();
        String html;
        if (processor != null) {
            html = processor.loginFace();
        } else {
            try (InputStream in = FSLoadSignInAction.class.getResourceAsStream("/com/fr/fs/web/login.html")) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, Object> parameters = new HashMap<String, Object>();
            String title = FSConfig.getProviderInstance().getLoginAttr("title");
            // The title has & escaped before <, so the &lt; entities are not escaped again; for
            // example "A&B<C" becomes "A&amp;B&lt;C". A missing title renders as an empty string.
            parameters.put("title", title == null ? "" : title.replace("&", "&amp;").replace("<", "&lt;"));
            html = TemplateUtils.renderParameter4Tpl(html, parameters);
        }
        ServiceUtils.answer(res, html);
    }
}
