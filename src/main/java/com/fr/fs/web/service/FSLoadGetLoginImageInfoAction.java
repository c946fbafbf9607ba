/*
 * Read-only command "get_login_image_info", answering {"imageID": stored value}.
 */
package com.fr.fs.web.service;

public class FSLoadGetLoginImageInfoAction extends FSLoadLoginAttrAction {
    public FSLoadGetLoginImageInfoAction() {
        super("get_login_image_info", false, "imageID");
    }
}
