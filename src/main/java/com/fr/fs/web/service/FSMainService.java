/*
 * Serves the fs_main operation: main-page modules, favourites, user info and password, notices,
 * report covers and the function-usage export. process runs an optional cluster forwarding check
 * and initialises the shared context. It then syncs the user id before taking the privilege vote
 * and the common-access authentication. Denied requests are answered by the vote; others are
 * dispatched to the action table and then counted through a plugin FunctionProcessor when one is
 * registered.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.plugin.ExtraClassManager;
import com.fr.privilege.Authentication;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.stable.ReportFunctionProcessor;
import com.fr.stable.fun.ClusterServerProcessor;
import com.fr.stable.fun.FunctionProcessor;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMainService extends AbstractFSAuthService {
    //op路径
    public static final String OP = "fs_main";

    private ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
            new FSMainModuleGetRootReportAction(),    //获取根表的信息
            new FSMainModuleGetModulesAction(),      //获取模块
            new FSMainModuleGetFavoriteAction(),      //获取收藏夹实体
            new FSMainModuleAddFavoriteAction(),     //添加收藏
            new FSMainModuleRemoveFavoriteAction(), //移除收藏
            new FSMainUserGetInfoAction(),           //获取用户信息
            new FSMainUserSaveInfoAction(),         //保存用户信息
            new FSMainUserChangePWAction(),        //修改用户密码
            new FSMainGetModuleItemAction(),      //获取模块项
            new FSMainEntryReportAction(),       //模板预览
            new FSReportletFolderAction(),
            new FSMainCheckToastAction(),
            new FSMainClickToastAction(),
            new FSMainCheckAdminAction(),
            new FSMainIgnoreMsgAction(),
            new FSMainEntryVisitedAction(),
            new FSMainGetUpdatedEntryAction(),
            new FSMainGetCoverSubEntriesAction(),
            new FSMainGetReportCoverAction(),
            new FSMainSetReportCoverAction(),
            new FSGetFunctionsMessageAction()
    };

    @Override

    public String actionOP() {
        return OP;
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        if (checkDispatch(req, res, op)) {
            return;
        }
        FSContext.initData();
        // Runs before the vote is taken and also on requests that are later denied.
        this.syncUserID(req);    //同步用户名
        PrivilegeVote vote = getFSVote(req, res);
        Authentication auth = AuthenticationFactory.exAuth4CommonAccess(req);
        // Access needs either a permitting vote or a root authentication; otherwise the vote
        // writes the response and nothing is dispatched or recorded.
        if (!vote.isPermitted() && (auth == null || !auth.isRoot())) {
            vote.action(req, res);
            return;
        }

        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
        // Recording happens only after dispatch returns normally, so forwarded, denied or failing
        // requests are never counted.
        FunctionProcessor processor = ExtraClassManager.getInstance().getFunctionProcessor();
        if (processor != null) {
            processor.recordFunction(ReportFunctionProcessor.FS);
        }

    }

    /**
     * Same forwarding check as the other services: op goes into the parameters, and it returns
     * false when no processor is registered.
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
