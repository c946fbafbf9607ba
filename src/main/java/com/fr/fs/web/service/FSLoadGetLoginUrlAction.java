/*
 * Read-only command "get_login_url", answering {"url": stored value}.
 */
package com.fr.fs.web.service;

public class FSLoadGetLoginUrlAction extends FSLoadLoginAttrAction {
    public FSLoadGetLoginUrlAction() {
        super("get_login_url", false, "url");
    }
}
