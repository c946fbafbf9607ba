package com.fr.fs.web.service;

import com.fr.fs.control.UserControl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.bridge.StableFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取模块: of the plates' platform manage modules (JSON arrays of {"id": module id, ...}), those the user holds a privilege for
public class FSMainModuleGetModulesAction extends FSMainAction {
    public FSMainModuleGetModulesAction() {
        super("get_modules");
    }

    @Override
    protected Object answer(HttpServletRequest req, HttpServletResponse res, long userID) throws Exception {
        return modules(userID);
    }

    static JSONArray modules(long userID) throws Exception {
        JSONArray held = new JSONArray();
        for (Object o : StableFactory.getMarkedObjectsFromCollection("PlatformManageModule")) {
            // a plate gives its modules as a JSONArray; anything else holds none
            JSONArray modules = o instanceof JSONArray ? (JSONArray) o : new JSONArray();
            for (int i = 0; i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                // The module id is a string in the JSON and must parse as a long, or the whole
                // answer fails.
                if (UserControl.getInstance().hasModulePrivilege(userID, Long.parseLong(module.getString("id")))) {
                    // Modules keep the order of the plates and their arrays. A module listed by
                    // two plates appears twice.
                    held.put(module);
                }
            }
        }
        return held;
    }
}
