/*
 * Decides whether a request may view or write a report template. If a control filter processor is
 * registered, its vote is returned as-is, and with no ExtraClassManager the result is null.
 * Otherwise the user is authenticated, retrying once after cookie handling. Then either the single
 * reportlet or formlet parameter, or each entry of a JSON reportlets array, is checked against the
 * user's role template privileges by normalized path prefix. A denied single template can still
 * pass through a no-check hyperlink record kept in the session, subject to a timeout.
 */
package com.fr.fs.privilege.auth;

import com.fr.data.NetworkHelper;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.general.FRLogger;
import com.fr.general.privilege.NoCheckHyperLinkSessionAttribute;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.TemplateControlFilterProcessor;
import com.fr.stable.plugin.ExtraClassManagerProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AuthorityControlFilter extends BasePrivilegeFilter {
	@Override
	public int getID() {
		return 1;
	}

	@Override
	public PrivilegeVote filter(HttpServletRequest request) {
		ExtraClassManagerProvider extraClassManager = (ExtraClassManagerProvider) StableFactory.getMarkedObject("ExtraClassManager", ExtraClassManagerProvider.class);
		if (extraClassManager == null) {
			// A null vote, not a denial, when no ExtraClassManager is registered.
			return null;
		}
		TemplateControlFilterProcessor tcfProcessor = extraClassManager.getControlFilterProcessor();
		if (tcfProcessor != null) {
			return (PrivilegeVote) tcfProcessor.filter(request);
		}

		FSAuthentication au = FSAuthenticationManager.exAuth4FineServer(request);
		if (au == null) {
			try {
				// Exceptions are swallowed, so au may stay null, and then every later check gives
				// MP_AUTH_ERROR.
				AbstractFSAuthService.dealCookie(request, null);
				au = FSAuthenticationManager.exAuth4FineServer(request);
			} catch (Exception e) {
				//do nothing
			}
		}
		String reportlet = NetworkHelper.getHTTPRequestParameter(request, "reportlet");
		if(reportlet == null){
			reportlet = NetworkHelper.getHTTPRequestParameter(request, "formlet");
		}
		int checkType = createCheckType(request);
		// With neither reportlet nor formlet, the reportlets array is used. An empty value or bad
		// JSON gives MP_AUTH_ERROR; a non-object element also throws JSONException.
		if(reportlet == null){
			boolean allow = true;
			try{
				String reportlets = NetworkHelper.getHTTPRequestParameter(request, "reportlets");
				if (StringUtils.isEmpty(reportlets)) {
					return PrivilegeVoteImpls.MP_AUTH_ERROR;
				}
				JSONArray jsonRets = new JSONArray(reportlets);
				allow = hasReportletsPrivilege(au, checkType, jsonRets);
			}catch(JSONException e){
				FRLogger.getLogger().error(e.getMessage());
				return PrivilegeVoteImpls.MP_AUTH_ERROR;
			}
			// A denied batch falls through with reportlet null: access then gives MP_AUTH_ERROR or
			// MP_ROLE_ERROR, and the hyperlink check follows.
			if(allow) {
				return PrivilegeVoteImpls.SUCCESS;
			}
		}
		PrivilegeVote privilegeVote = access(au, reportlet, checkType);
		// A denial is replaced by the hyperlink check's vote, which may still be SUCCESS.
		return privilegeVote.isPermitted() ? privilegeVote : isHyperLinkNoCheck(request, au);
	}

	/**
	 * Every value of every object must be permitted, so [{"a":"x/a.cpt","b":"y/b.cpt"}] checks
	 * both, and the first denial stops the loop. An empty array gives true.
	 */
	private boolean hasReportletsPrivilege(FSAuthentication au, int checkType, JSONArray jsonRets) throws JSONException {
		for(int i = 0; i < jsonRets.length(); i++) {
			JSONObject js = jsonRets.getJSONObject(i);
			Iterator it = js.keys();
			while(it.hasNext()) {
				String reportlet = String.valueOf(js.get((String)it.next()));
				PrivilegeVote privilegeVote = access(au, reportlet, checkType);
				if(!privilegeVote.isPermitted()) {
					return false;
				}
			}
		}
		return true;
	}

	//不用验证访问
	protected PrivilegeVote isHyperLinkNoCheck(HttpServletRequest req, FSAuthentication au) {
		String reportlet = NetworkHelper.getHTTPRequestParameter(req, "reportlet");
		if (reportlet == null) {
			reportlet = NetworkHelper.getHTTPRequestParameter(req, "formlet");
		}
		// Passing true creates a session when the request has none.
		HttpSession session = req.getSession(true);
		NoCheckHyperLinkSessionAttribute noCheckHL = (NoCheckHyperLinkSessionAttribute) session.getAttribute(
				"fr_nocheck_hyperlinkinfo"
		);
		if (noCheckHL != null) {
			if (noCheckHL.isOneOfTheHyperlinks(reportlet)) {
				long lastVisitTime = noCheckHL.checkAlive(
						(String) session.getAttribute("fr_username"), //用户名属性
						NetworkHelper.getHTTPRequestParameter(req, "op"),  //操作
						reportlet //浏览的Reportlet
				);
				if (lastVisitTime > 0) {//一个不需验证访问就能访问的连接
					long timeout = getTimeout();
					// getTimeout is compared with elapsed milliseconds; a visit older than that
					// gives MP_AUTH_TIMEOUT, not a role error.
					if (System.currentTimeMillis() - lastVisitTime <= timeout) {//没超时
						return PrivilegeVoteImpls.SUCCESS;
					} else {//超时
						return PrivilegeVoteImpls.MP_AUTH_TIMEOUT;
					}
				}
			}
		}

		// Without a hyperlink pass, a logged-in user gets a role error and an anonymous one an
		// auth error.
		if (au != null) {
			//权限不够
			return PrivilegeVoteImpls.MP_ROLE_ERROR;
		} else {
			return PrivilegeVoteImpls.MP_AUTH_ERROR;
		}
	}

	private static int createCheckType(HttpServletRequest authReq) {
		String op = null;
		try {
			op = NetworkHelper.getHTTPRequestParameter(authReq, "op");
		} catch (Exception ex) {
		}

		// Only op "write" or "form", in any case, selects the write check (2); anything else,
		// including a missing op or a read error, selects the page check (0).
		return "write".equalsIgnoreCase(op) || "form".equalsIgnoreCase(op)
				? 2 : 0;
	}

	private PrivilegeVote access(FSAuthentication au, String reportlet, int type) {
		UserControl uc;
		if (au == null) {
			return PrivilegeVoteImpls.MP_AUTH_ERROR;
		} else if (au.getUserInfo().getId() == (uc = UserControl.getInstance()).getSuperManagerID()) {
			return PrivilegeVoteImpls.SUCCESS;
		}

		Set<RoleTemplatePrivilege> rtps = new HashSet<RoleTemplatePrivilege>();
		try {
			// If the lookup fails, the empty set remains and the result is MP_ROLE_ERROR.
			rtps = uc.getAllTemplatePrivileges(au.getUserInfo().getId());
		} catch (Exception e) {
			FRLogger.getLogger().error(e.getMessage(),e);
		}

		// Null for a missing reportlet or one that climbs above the root with "..".
		String target = normalizeReportletPath(reportlet);
		if (target == null) {
			return PrivilegeVoteImpls.MP_ROLE_ERROR;
		}

		// 遍历所有用户权限,按路径前缀匹配.
		for (RoleTemplatePrivilege rtp : rtps) {
			if (isUnderPath(target, rtp.getPath())) {
				// Type 0 needs page == 1 and type 2 needs write == 1; any other type never
				// succeeds.
				switch (type) {
					case 0:
						if (rtp.getPage() == 1L) {
							return PrivilegeVoteImpls.SUCCESS;
						}
						break;
					
					case 2:
						if (rtp.getWrite() == 1L) {
							return PrivilegeVoteImpls.SUCCESS;
						}
						
						break;
					default: 
				}
			}
		}
		
		return PrivilegeVoteImpls.MP_ROLE_ERROR;
	}

	private static String normalizeReportletPath(String reportlet) {
		if (reportlet == null) {
			return null;
		}
		// Example: "\a\.\b\..\c.cpt" becomes "/a/./b/../c.cpt", which splits into "", a, ., b, ..,
		// c.cpt and yields "a/c.cpt"; "../x" yields null.
		String[] segments = reportlet.replace('\\', '/').split("/");
		List<String> parts = new ArrayList<String>();
		for (String segment : segments) {
			if (segment.length() == 0 || ".".equals(segment)) {
				continue;
			}
			if ("..".equals(segment)) {
				if (parts.isEmpty()) {
					return null;
				}
				parts.remove(parts.size() - 1);
			} else {
				parts.add(segment);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				sb.append('/');
			}
			sb.append(parts.get(i));
		}
		return sb.toString();
	}

	/**
	 * Path "a" matches "a" and "a/b.cpt" but not "ab.cpt"; an empty path matches everything, and a
	 * path ending in "/" matches anything that starts with it.
	 */
	private static boolean isUnderPath(String reportlet, String path) {
		if (!reportlet.startsWith(path)) {
			return false;
		}
		if (path.length() == 0 || reportlet.length() == path.length() || path.endsWith("/")) {
			return true;
		}
		return reportlet.charAt(path.length()) == '/';
	}
}
