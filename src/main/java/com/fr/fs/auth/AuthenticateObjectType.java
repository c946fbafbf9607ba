package com.fr.fs.auth;

import com.fr.fs.base.entity.User;

/**
 * 平台登录的鉴权方式, 由AuthenticateObjectTypeBuilder按名称创建
 */
public abstract class AuthenticateObjectType {
    // whether the password is the platform user's
    public abstract boolean login(User user, String password) throws Exception;
}
