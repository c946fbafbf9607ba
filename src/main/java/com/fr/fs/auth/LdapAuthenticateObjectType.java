/*
 * Checks a login against an LDAP directory in two binds. It first connects as the configured
 * principal, searches the subtree under the configured base DN for an entry whose uid equals the
 * user name, and takes that entry's full DN. It then binds as that DN with the given password. A
 * failed second bind returns false, while failures in the first connection or the search propagate
 * as exceptions.
 */
package com.fr.fs.auth;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.stable.StringUtils;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * 登录鉴权方式: ldap, the user's entry (uid) is found under the base DN and bound with the password
 */
public class LdapAuthenticateObjectType extends AuthenticateObjectType {
    public boolean login(User user, String password) throws Exception {
        FSConfig config = FSConfig.getProviderInstance();
        // Empty or null passwords are refused before any connection is made.
        if (StringUtils.isEmpty(password)) {
            return false;
        }
        InitialDirContext ctx = connect(config.getLoginAttr("ldapUrl"), config.getLoginAttr("ldapPrincipal"), config.getLoginAttr("ldapCredentials"));
        String dn;
        try {
            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // The user name is passed as the filter argument for {0}, so JNDI escapes it instead
            // of splicing it into the filter text; only the first match is used.
            NamingEnumeration<SearchResult> found = ctx.search(config.getLoginAttr("ldapBaseDN"), "(uid={0})", new Object[]{user.getUsername()}, controls);
            if (!found.hasMore()) {
                return false;
            }
            dn = found.next().getNameInNamespace();
        } finally {
            ctx.close();
        }
        try {
            // The bind succeeds only with the right password; the context is closed at once
            // because only the outcome of the bind matters.
            connect(config.getLoginAttr("ldapUrl"), dn, password).close();
            return true;
        } catch (NamingException e) {
            return false;
        }
    }

    // a directory context bound as the principal; anonymous when none is given
    public static InitialDirContext connect(String url, String principal, String credentials) throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        // With no principal, no authentication keys are set and the context binds anonymously; a
        // null credential is sent as an empty string.
        if (StringUtils.isNotEmpty(principal)) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, principal);
            env.put(Context.SECURITY_CREDENTIALS, credentials == null ? "" : credentials);
        }
        return new InitialDirContext(env);
    }
}
