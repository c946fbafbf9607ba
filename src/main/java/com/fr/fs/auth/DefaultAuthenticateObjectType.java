package com.fr.fs.auth;

import com.fr.fs.base.entity.User;

/**
 * 登录鉴权方式: default, the password stored with the platform's user
 */
public class DefaultAuthenticateObjectType extends AuthenticateObjectType {
    public boolean login(User user, String password) {
        // A null password never matches, even when the stored one is null.
        return password != null && password.equals(user.getPassword());
    }
}
