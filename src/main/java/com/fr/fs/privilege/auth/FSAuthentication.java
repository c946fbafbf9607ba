/*
 * Holds the User given at construction in a final field; getUserInfo returns that same reference.
 */
package com.fr.fs.privilege.auth;

import com.fr.fs.base.entity.User;

// 平台的登录用户
public class FSAuthentication {
    private final User user;

    public FSAuthentication(User user) {
        this.user = user;
    }

    public User getUserInfo() {
        return user;
    }
}
