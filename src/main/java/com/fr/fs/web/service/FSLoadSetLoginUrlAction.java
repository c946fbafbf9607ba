/*
 * Write command "set_login_url": stores the "url" parameter after the module privilege 3 check.
 */
package com.fr.fs.web.service;

public class FSLoadSetLoginUrlAction extends FSLoadLoginAttrAction {
    public FSLoadSetLoginUrlAction() {
        super("set_login_url", true, "url");
    }
}
