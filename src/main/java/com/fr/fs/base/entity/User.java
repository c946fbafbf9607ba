/*
 * Platform user whose id and username are fixed at construction. Password, email and mobile start
 * null until set. DefaultAuthenticateObjectType compares the login password with getPassword, so a
 * user with no password set never passes that check.
 */
package com.fr.fs.base.entity;

// 平台用户
public class User {
    private long id;
    private String username;
    private String realname;
    private String password;
    private String email;
    private String mobile;

    public User(long id, String username, String realname) {
        this.id = id;
        this.username = username;
        this.realname = realname;
    }

    public long getId() { return id; }

    public String getUsername() { return username; }

    public String getRealname() { return realname; }

    public void setRealname(String realname) { this.realname = realname; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }
}
