/*
 * Command get_classes. It answers a JSON object that maps each key from
 * EntryPoolFactory.getEntryTypes to the numeric type of the entry getEntry builds for that key.
 */
package com.fr.fs.web.service;

import com.fr.fs.control.EntryPoolFactory;
import com.fr.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取所有类别: the entry type keys add_entry takes, each with its type digit
public class FSEntryGetClassesAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "get_classes";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        JSONObject jo = new JSONObject();
        for (String key : EntryPoolFactory.getEntryTypes()) {
            // Builds one entry per key only to read its type. A key that yields a ReportletEntry
            // maps to 2, one that yields a URLEntry maps to 3.
            jo.put(key, EntryPoolFactory.getEntry(key).getEntryType());
        }
        ServiceUtils.answer(res, jo);
    }
}
