/*
 * Serves the fs_load operation: sign-in, login and single sign-on, logout, login-page settings,
 * the login authentication type and LDAP settings. process first lets an optional cluster
 * processor forward the request to another machine. Otherwise it initialises the shared context
 * and dispatches to the action table. Unlike the fs_entry and fs_main services, process takes no
 * privilege vote, so any check is left to each action.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.fs.web.service.ldap.FSLoadFetchLdapBaseDNsAction;
import com.fr.fs.web.service.ldap.FSLoadGetLdapAttrsAction;
import com.fr.fs.web.service.ldap.FSLoadSetLdapAttrsAction;
import com.fr.plugin.ExtraClassManager;
import com.fr.stable.fun.ClusterServerProcessor;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSLoadService extends AbstractFSAuthService {
    /**
     * Login, logout and login-page actions together with the LDAP settings actions; all are
     * reachable without the vote used by the other services.
     */
    private ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]
            {
                    new FSLoadSignInAction(),
                    new FSLoadLoginAction(), //入口
                    new FSSingleSignOnAction(), //入口
                    new FSLoadLogoutAction(),
                    new FSSingleSignOutAction(),
                    new FSLoadGetLoginImageInfoAction(),
                    new FSLoadGetBGImageIDAction(),
                    new FSLoadSetLoginUrlAction(),
                    new FSLoadGetLoginUrlAction(),
                    new FSLoadSetSystemManagerPW(),
                    new FSLoadSetLoginTitleAction(),
                    new FSLoadGetLoginTitleAction(),

                    new FSLoadGetLoginAuthenticateTypeAction(),
                    new FSLoadSetLoginAuthenticateTypeAction(),

                    new FSLoadFetchLdapBaseDNsAction(),
                    new FSLoadSetLdapAttrsAction(),
                    new FSLoadGetLdapAttrsAction()
            };

    @Override
    public String actionOP() {
        return "fs_load";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        if (checkDispatch(req, res, op)) {
            return;
        }
        FSContext.initData();
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }

    /**
     * Puts op into the parameters so a forwarded request keeps its operation; with no processor it
     * returns false and the request is handled here.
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
