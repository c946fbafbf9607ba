/*
 * Loads the current user from the configured user DAO and checks the old password through the
 * default authenticate type's login before saving the new one. The answer is {"success": false}
 * for an unknown user, a wrong old password or an empty new password, and then nothing changes.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.auth.DefaultAuthenticateObjectType;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.dao.DAOControl;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 修改用户密码: "new_password" replaces the stored one when "old_password" matches it
public class FSMainUserChangePWAction extends FSMainAction {
    public FSMainUserChangePWAction() {
        super("change_password");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        DAOControl.UserDAO dao = FSConfig.getProviderInstance().getControl().getUserDAO();
        User user = dao.findByID(userID);
        String password = WebUtils.getHTTPRequestParameter(req, "new_password");
        // Because of the && order, the old password is checked before the new one is tested for
        // emptiness.
        boolean success = user != null && new DefaultAuthenticateObjectType().login(user, WebUtils.getHTTPRequestParameter(req, "old_password"))
                && StringUtils.isNotEmpty(password);
        if (success) {
            user.setPassword(password);
            dao.save(user);
        }
        return success(success);
    }
}
