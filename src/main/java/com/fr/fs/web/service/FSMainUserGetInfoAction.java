/*
 * Resolves the user from the request through FSAuthenticationManager rather than from the user ID.
 * It answers that User's username, realname, email and mobile.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.User;
import com.fr.fs.privilege.auth.FSAuthenticationManager;
import com.fr.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取用户信息: the logged-in user's names, e-mail and mobile
public class FSMainUserGetInfoAction extends FSMainAction {
    public FSMainUserGetInfoAction() {
        super("get_user_info");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        // There is no null check here, so the request must resolve to a user with stored info.
        User user = FSAuthenticationManager.exAuth4FineServer(req).getUserInfo();
        return new JSONObject().put("username", user.getUsername()).put("realname", user.getRealname())
                .put("email", user.getEmail()).put("mobile", user.getMobile());
    }
}
