package com.fr.fs.auth;

/**
 * 登录鉴权方式: ldap
 */
public class LdapAuthenticateObjectType extends AuthenticateObjectType {
}
