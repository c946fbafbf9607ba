/*
 * Serves "fetch_ldap_base_dns". It first runs FSLoadLoginAttrAction's privilege check, then
 * connects to an LDAP server through LdapAuthenticateObjectType, reads the root entry's
 * namingContexts values and writes them to the response as a JSON array. Address, account and
 * password are taken from the request, and any one that is absent falls back to the configured
 * login attribute of the same name.
 */
package com.fr.fs.web.service.ldap;

import com.fr.fs.FSConfig;
import com.fr.fs.auth.LdapAuthenticateObjectType;
import com.fr.fs.web.service.FSLoadLoginAttrAction;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.json.JSONArray;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;


import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// 获取LDAP目录的基准DN (its naming contexts), from the given address and account or the configured ones
public class FSLoadFetchLdapBaseDNsAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "fetch_ldap_base_dns";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FSLoadLoginAttrAction.checkPrivilege(req);
        // Each of the three values falls back on its own, so a form can send a new address and
        // still use the stored account.
        InitialDirContext ctx = LdapAuthenticateObjectType.connect(param(req, "ldapUrl"), param(req, "ldapPrincipal"), param(req, "ldapCredentials"));
        JSONArray dns = new JSONArray();
        try {
            // The empty name addresses the server's root entry; if it has no namingContexts, the
            // loop is skipped and the answer is an empty array.
            Attribute contexts = ctx.getAttributes("", new String[]{"namingContexts"}).get("namingContexts");
            for (NamingEnumeration e = contexts == null ? null : contexts.getAll(); e != null && e.hasMore(); ) {
                dns.put(e.next());
            }
        } finally {
            // Closing in finally releases the connection even when reading the attribute throws.
            ctx.close();
        }
        ServiceUtils.answer(res, dns);
    }

    private static String param(HttpServletRequest req, String name) {
        String value = WebUtils.getHTTPRequestParameter(req, name);
        // Only a parameter missing from the request (null) is replaced by the configured value.
        return value == null ? FSConfig.getProviderInstance().getLoginAttr(name) : value;
    }
}
