package com.fr.fs.auth;

/**
 * 登录鉴权方式: http
 */
public class HttpAuthenticateObjectType extends AuthenticateObjectType {
}
