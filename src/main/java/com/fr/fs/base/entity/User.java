package com.fr.fs.base.entity;

// 平台用户
public class User {
    private long id;
    private String username;
    private String realname;
    private String password;

    public User(long id, String username, String realname) {
        this.id = id;
        this.username = username;
        this.realname = realname;
    }

    public long getId() { return id; }

    public String getUsername() { return username; }

    public String getRealname() { return realname; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }
}
