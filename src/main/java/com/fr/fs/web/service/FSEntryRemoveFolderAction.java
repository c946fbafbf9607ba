/*
 * Command remove_entry. It deletes the entry of any type named by "id" through the shared remove,
 * which answers 404 when the id does not resolve to an entry.
 */
package com.fr.fs.web.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 删除实体: the entry "id"
public class FSEntryRemoveFolderAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "remove_entry";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        remove(req, res, entry(req, "id"));
    }
}
