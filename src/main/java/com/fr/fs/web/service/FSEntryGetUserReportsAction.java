/*
 * Command get_user_reports. It collects the template privileges that the current user's roles
 * grant, sorts them by path, and answers an array of objects with path, page and write.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.UserControl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取用户的模板: the template paths the user's roles grant, with their page and write flags
public class FSEntryGetUserReportsAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "get_user_reports";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Copies the collection into a new ArrayList, so the sort below does not reorder what
        // UserControl returned.
        List<RoleTemplatePrivilege> privileges = new ArrayList<RoleTemplatePrivilege>(UserControl.getInstance().getAllTemplatePrivileges(ServiceUtils.getCurrentUserID(req)));
        // Sorts in plain String order, so "a/x.cpt" comes before "b.cpt".
        privileges.sort(Comparator.comparing(RoleTemplatePrivilege::getPath));
        JSONArray ja = new JSONArray();
        // One element per privilege, with no merging: two privileges with the same path become two
        // rows.
        for (RoleTemplatePrivilege p : privileges) {
            ja.put(new JSONObject().put("path", p.getPath()).put("page", p.getPage()).put("write", p.getWrite()));
        }
        ServiceUtils.answer(res, ja);
    }
}
