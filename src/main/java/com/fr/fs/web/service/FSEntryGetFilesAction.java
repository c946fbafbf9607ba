/*
 * Command get_files. It lists one directory of the current environment's reportlets folder, sorted
 * by name, and answers each node with its name, its path relative to reportlets/ and whether it is
 * a directory.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.file.filetree.FileNode;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.web.utils.WebUtils;

import java.util.Arrays;
import java.util.Comparator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取文件: the files and folders under reportlets/"path" (paths relative to reportlets/, as add_report takes them)
public class FSEntryGetFilesAction extends AbstractFSEntryAction {
    @Override
    public String getCMD() {
        return "get_files";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String path = WebUtils.getHTTPRequestParameter(req, "path");
        // With no "path" it lists reportlets itself. Backslashes become slashes first, so the ".."
        // check below also sees "a\..\b" as "a/../b".
        path = path == null ? "" : path.replace('\\', '/');
        // Any segment that is exactly ".." answers 400. "a/..b" passes, because its segment is
        // "..b".
        if (Arrays.asList(path.split("/")).contains("..")) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, "path outside reportlets");
            return;
        }
        FileNode[] nodes = FRContext.getCurrentEnv().listFile(StableUtils.pathJoin(new String[]{"reportlets", path}));
        // Sorts by name in plain String order, which is case-sensitive, so "B.cpt" comes before
        // "a.cpt".
        Arrays.sort(nodes, Comparator.comparing(FileNode::getName));
        JSONArray ja = new JSONArray();
        for (FileNode node : nodes) {
            // Cuts the 11-character "reportlets/" prefix off the environment path, so
            // "reportlets/demo/a.cpt" is answered as "demo/a.cpt". This relies on getEnvPath
            // starting with that prefix.
            ja.put(new JSONObject().put("name", node.getName()).put("path", node.getEnvPath().substring("reportlets/".length()))
                    .put("isDirectory", node.isDirectory()));
        }
        ServiceUtils.answer(res, ja);
    }
}
