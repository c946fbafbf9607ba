package com.fr.fs.base.entity;

// 消息: a text for the user, shown as a toast until read
public class Message {
    /**
     * 0 until setId. read starts false, so a new message counts as unread.
     */
    private long id;
    private long userid;
    private String text;
    private boolean read;

    public Message(long userid, String text) {
        this.userid = userid;
        this.text = text;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public long getUserid() { return userid; }

    public String getText() { return text; }

    public boolean isRead() { return read; }

    public void setRead(boolean read) { this.read = read; }
}
