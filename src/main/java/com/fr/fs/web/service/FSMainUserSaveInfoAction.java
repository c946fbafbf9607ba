/*
 * Loads the current user by ID from the configured DAO, overwrites realname, email and mobile from
 * the matching request parameters and saves the user. When the ID finds no stored user, nothing is
 * written and the answer is {"success": false}.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.dao.DAOControl;
import com.fr.web.utils.WebUtils;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 保存用户信息: realname, email and mobile (a missing one stays); the system manager is no stored user
public class FSMainUserSaveInfoAction extends FSMainAction {
    public FSMainUserSaveInfoAction() {
        super("save_user_info");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        DAOControl.UserDAO dao = FSConfig.getProviderInstance().getControl().getUserDAO();
        User user = dao.findByID(userID);
        if (user != null) {
            // requireNonNullElse keeps the old value when the parameter is absent. An empty string
            // is not null, so it clears the field.
            user.setRealname(Objects.requireNonNullElse(WebUtils.getHTTPRequestParameter(req, "realname"), user.getRealname()));
            user.setEmail(Objects.requireNonNullElse(WebUtils.getHTTPRequestParameter(req, "email"), user.getEmail()));
            user.setMobile(Objects.requireNonNullElse(WebUtils.getHTTPRequestParameter(req, "mobile"), user.getMobile()));
            dao.save(user);
        }
        return success(user != null);
    }
}
