/*
 * Routes fs_entry requests about entry folders, reports, links, sort order and related data to a
 * fixed table of actions. process first asks an optional cluster processor whether the request
 * belongs on another machine. If it stays here, process initialises the shared context, takes the
 * privilege vote and the common-access authentication, and marks the response uncacheable. It then
 * either lets the vote answer a denied request or hands the request to the dispatcher.
 * dealWithEntryInfo is a separate static helper that splits a combined entry parameter into type
 * and id.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.plugin.ExtraClassManager;
import com.fr.privilege.Authentication;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.stable.fun.ClusterServerProcessor;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSEntryService extends AbstractFSAuthService {
    /**
     * Negative millisecond value passed to setDateHeader, so the Expires date lies in the past and
     * the response counts as already expired.
     */
    private int expires = -10;

    /**
     * Candidate actions passed to the dispatcher on every request that survives the forwarding and
     * privilege checks.
     */
    private ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
            new FSEntryGetFolderAction(),  //获取实体
            new FSEntryAddFolderAction(), //新建实体
            new FSEntryEditFolderAction(), //修改实体属性
            new FSEntryRemoveFolderAction(), //删除实体
            new FSEntryGetReportsAction(), //获取模板
            new FSEntryAddReportAction(), //添加模板
            new FSEntryRemoveReportAction(), //删除模板
            new FSModifyForSortAction(), //修改实体排序
            new FSModifyForFolderSortAction(), //修改文件夹排序
            new FSEntryAddURLAction(), //新建url
            new FSEntryGetFilesAction(), //获取文件
            new FSEntryGenParameterAction(), //生成参数
            new FSEntryIsSessionAlive(),
            new FSEntryAddReportProcessAction(), //新建进程
            new FSEntryGetClassesAction(),        //获取所有类别
            new FSEntryGetUserReportsAction() // 获取用户的模板
    };

    @Override
    public String actionOP() {
        return "fs_entry";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        if (checkDispatch(req, res, op)) {
            return;
        }
        FSContext.initData();
        PrivilegeVote vote = getFSVote(req, res);
        Authentication auth = AuthenticationFactory.exAuth4CommonAccess(req);

        // These two headers and the Expires date below are set before the privilege check, so
        // denied responses are uncacheable too.
        res.setHeader("Pragma", "No-cache");
        res.setHeader("Cache-Control", "no-cache, no-store");
        res.setDateHeader("Expires", expires);

        // Access is granted when the vote permits or the authentication is root; otherwise
        // vote.action writes the denial and the actions are never reached.
        if (!vote.isPermitted() && (auth == null || !auth.isRoot())) {
            vote.action(req, res);
            return;
        }

        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }

    /**
     * 解析实体参数, 第一位为实体类型, 其余为实体id
     *
     * @param paramID 参数值
     * @return 如果该参数不符合要求, 则返回null.
     */
    public static EntryTypeAndID dealWithEntryInfo(String paramID) {
        // Fewer than two characters leaves no room for both a type digit and an id.
        if (paramID == null || paramID.length() < 2) {
            return null;
        }
        // The first character must be a one-digit type and the rest the id: "3105" gives type 3,
        // id 105.
        try {
            int type = Integer.parseInt(paramID.substring(0, 1));
            long id = Long.parseLong(paramID.substring(1));
            return EntryTypeAndID.getInstance(type, id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Puts op into the parameters so a forwarded request keeps its operation; returns true only
     * when a processor exists and reports that it forwarded, and returns false with no processor
     * so the request is handled locally.
     */
    private boolean checkDispatch(HttpServletRequest req, HttpServletResponse res, String op) throws IOException {
        Map parameters = new HashMap();
        parameters.put("op", op);
        ClusterServerProcessor processor = ExtraClassManager.getInstance().getClusterServerProcessor();
        if (processor == null) {
            return false;
        }

        return processor.dispatchToOtherMachine(req, res, parameters);
    }
}
