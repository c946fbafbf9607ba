/*
 * Write command "set_login_title": stores the "title" parameter after the module privilege 3
 * check.
 */
package com.fr.fs.web.service;

public class FSLoadSetLoginTitleAction extends FSLoadLoginAttrAction {
    public FSLoadSetLoginTitleAction() {
        super("set_login_title", true, "title");
    }
}
