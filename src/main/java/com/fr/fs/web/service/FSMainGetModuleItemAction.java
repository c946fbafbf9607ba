/*
 * Takes the modules the user holds from the get_modules logic and returns the first one whose "id"
 * string equals the request's "id" parameter.
 */
package com.fr.fs.web.service;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取模块项: the module "id" when the user holds a privilege for it, else an empty object
public class FSMainGetModuleItemAction extends FSMainAction {
    public FSMainGetModuleItemAction() {
        super("get_module_item");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        JSONArray held = FSMainModuleGetModulesAction.modules(userID);
        for (int i = 0; i < held.length(); i++) {
            // The parameter is read again on each pass. When it is missing, equals(null) is false,
            // so the empty object is answered.
            if (held.getJSONObject(i).getString("id").equals(WebUtils.getHTTPRequestParameter(req, "id"))) {
                return held.getJSONObject(i);
            }
        }
        return new JSONObject();
    }
}
