/*
 * Binds "set_ldap_attrs" to FSLoadLoginAttrAction with flag true and four LDAP attribute names,
 * credentials included.
 */
package com.fr.fs.web.service.ldap;

import com.fr.fs.web.service.FSLoadLoginAttrAction;

// LDAP的地址, 基准DN, 查找用户的账号和密码
public class FSLoadSetLdapAttrsAction extends FSLoadLoginAttrAction {
    public FSLoadSetLdapAttrsAction() {
        super("set_ldap_attrs", true, "ldapUrl", "ldapBaseDN", "ldapPrincipal", "ldapCredentials");
    }
}
