/*
 * Each instance serves one command, for reading or writing a fixed set of login attributes held in
 * the FSConfig provider. Subclasses pass only the command name, the write flag and the attribute
 * names. When writing, actionCMD first checks the privilege, then walks the names in the given
 * order. checkPrivilege is static so that other actions can demand the same module right.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录设置的读写: a getter answers {attr: value}; a setter (module privilege 3, as installLoginAuthenticateType)
 * takes each attribute from the parameter of its name and answers {"success": written}
 */
public class FSLoadLoginAttrAction extends ActionNoSessionCMD {
    private final String cmd;
    private final boolean set;
    private final String[] attrs;

    public FSLoadLoginAttrAction(String cmd, boolean set, String... attrs) {
        this.cmd = cmd;
        this.set = set;
        this.attrs = attrs;
    }

    @Override
    public String getCMD() {
        return cmd;
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (set) {
            checkPrivilege(req);
        }
        FSConfig config = FSConfig.getProviderInstance();
        JSONObject jo = new JSONObject();
        for (String attr : attrs) {
            String value = WebUtils.getHTTPRequestParameter(req, attr);
            // A missing parameter leaves the stored value alone, so a setter may change some
            // attributes and keep others.
            if (set && value != null) {
                config.setLoginAttr(attr, value);
            }
            jo.put(attr, config.getLoginAttr(attr));
        }
        if (set) {
            // A setter drops the per-attribute values, and its answer reports only whether
            // writeResource persisted the config.
            jo = new JSONObject().put("success", FRContext.getCurrentEnv().writeResource(config));
        }
        ServiceUtils.answer(res, jo);
    }

    // 登录设置的修改权限
    public static void checkPrivilege(HttpServletRequest req) throws Exception {
        if (!UserControl.getInstance().hasModulePrivilege(ServiceUtils.getCurrentUserID(req), 3L)) {
            throw new NoPrivilegeException();
        }
    }
}
