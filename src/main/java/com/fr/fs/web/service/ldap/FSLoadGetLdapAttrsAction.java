package com.fr.fs.web.service.ldap;

import com.fr.fs.web.service.FSLoadLoginAttrAction;

// the password is not given out
public class FSLoadGetLdapAttrsAction extends FSLoadLoginAttrAction {
    public FSLoadGetLdapAttrsAction() {
        // ldapCredentials is left out of the keys, unlike set_ldap_attrs.
        super("get_ldap_attrs", false, "ldapUrl", "ldapBaseDN", "ldapPrincipal");
    }
}
