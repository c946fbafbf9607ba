/*
 * Post with an id and name fixed at construction; it has no setters.
 */
package com.fr.fs.base.entity;

// 职位
public class Post {
    private long id;
    private String postname;

    public Post(long id, String postname) {
        this.id = id;
        this.postname = postname;
    }

    public long getId() { return id; }

    public String getPostname() { return postname; }
}
