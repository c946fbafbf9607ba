/*
 * Sets up the inherited action with get_bg_image_id, false and bgImageID.
 */
package com.fr.fs.web.service;

public class FSLoadGetBGImageIDAction extends FSLoadLoginAttrAction {
    public FSLoadGetBGImageIDAction() {
        super("get_bg_image_id", false, "bgImageID");
    }
}
