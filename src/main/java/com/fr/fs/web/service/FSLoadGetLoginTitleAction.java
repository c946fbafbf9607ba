/*
 * Read-only command "get_login_title", answering {"title": stored value}.
 */
package com.fr.fs.web.service;

public class FSLoadGetLoginTitleAction extends FSLoadLoginAttrAction {
    public FSLoadGetLoginTitleAction() {
        super("get_login_title", false, "title");
    }
}
